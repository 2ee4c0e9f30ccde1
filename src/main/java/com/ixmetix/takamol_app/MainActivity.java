/*
 * Keeps lesson videos on disk encrypted under an Android keystore AES key, turns them back into
 * something a player can open, and stores small strings encrypted in private preferences. A
 * download streams the HTTP body through CodecUtils.encryptStream into a .part file, renames it to
 * <lessonId>.tkv under files/offline_videos/<accountId>, and writes a key=value .meta file beside
 * it that readMetadata parses. For playback, a file starting with CodecUtils.MAGIC_BYTES on
 * Android 8+ is registered as a session in OfflineVideoStreamingProvider.sessions and handed out
 * as a content URI; anything else is decrypted into a cache copy whose path is returned. Secure
 * strings use a second key alias and are stored as Base64 IV and ciphertext.
 */
package com.ixmetix.takamol_app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import unnamed.BaseActivity;
import unnamed.Charsets;
import unnamed.CodecUtils;
import unnamed.CollectionUtils;
import unnamed.EncryptedVideoSource;
import unnamed.Errors;
import unnamed.FileIo;
import unnamed.FileIterator;
import unnamed.MethodCallDispatcher;
import unnamed.NumberParser;
import unnamed.PlaybackSession;
import unnamed.Requirements;
import unnamed.SequenceFactory;
import unnamed.StringUtils;

/**
 * Activity that registers four method-call channels at creation and serves the download, playback,
 * file-opening and secure-storage calls through the public methods below.
 */
public final class MainActivity extends BaseActivity {
  public static final int DEFAULT_FLAGS = 0;
  public static final int companionMarker = 0;

  private static final String OFFLINE_KEY_ALIAS = "takamol_offline_video_aes_key_v1";
  private static final String SECURE_KEY_ALIAS = "takamol_secure_aes_key_v1";
  private static final String SECURE_PREFS = "takamol_secure_storage_v1";
  private static final String OFFLINE_DIR = "offline_videos";
  /**
   * 16 * 1024 * 1024 = 16,777,216 bytes; preparePlayback refuses to decrypt a legacy-format file
   * larger than this.
   */
  private static final long MAX_LEGACY_FULL_DECRYPT_BYTES = 16L * 1024L * 1024L;

  /**
   * Loads the AndroidKeyStore and returns the key stored under the offline alias, creating it on
   * first use. The key is limited to AES/GCM without padding and requires randomized encryption,
   * so encryption must let the cipher choose the IV. Every downloaded video depends on this one
   * key, so a newly generated key cannot read files written under an earlier one.
   */
  public static SecretKey getOfflineVideoKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException,
      NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
    keyStore.load(null);
    // A null password is used for keystore entries; if the alias holds nothing, or something that
    // is not a SecretKey, a new key is generated.
    Key existing = keyStore.getKey(OFFLINE_KEY_ALIAS, null);
    if (existing instanceof SecretKey) return (SecretKey) existing;

    KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
    KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(
        OFFLINE_KEY_ALIAS,
        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
    )
        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
        .setRandomizedEncryptionRequired(true)
        .build();
    generator.init(spec);
    return generator.generateKey();
  }

  /**
   * Same scheme as the offline video key but under its own alias, so preference values and video
   * files never share a key.
   */
  public static SecretKey getSecureKey() throws IOException, InvalidAlgorithmParameterException, KeyStoreException,
      NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException {
    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
    keyStore.load(null);
    Key existing = keyStore.getKey(SECURE_KEY_ALIAS, null);
    if (existing instanceof SecretKey) return (SecretKey) existing;

    KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
    KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(
        SECURE_KEY_ALIAS,
        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
    )
        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
        .setRandomizedEncryptionRequired(true)
        .build();
    generator.init(spec);
    return generator.generateKey();
  }

  // Legacy format: one byte with the IV length, the GCM IV, then the ciphertext.
  public static void decryptFile(File input, File output) throws IOException, InvalidAlgorithmParameterException,
      InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
      UnrecoverableKeyException, CertificateException, NoSuchPaddingException {
    try (FileInputStream rawInput = new FileInputStream(input)) {
      // A read on an empty file returns -1, which fails the range check; accepted IV lengths are
      // 12 to 32 bytes, e.g. a first byte of 12 announces a 12-byte IV.
      int ivLength = rawInput.read();
      if (ivLength < 12 || ivLength >= 33) {
        throw new IllegalStateException("ملف الفيديو المحمل تالف.");
      }

      byte[] iv = new byte[ivLength];
      int read = 0;
      // read may return fewer bytes than asked, so it loops until the whole IV is filled; end of
      // file before that is treated as a damaged file.
      while (read < iv.length) {
        int nextRead = rawInput.read(iv, read, iv.length - read);
        if (nextRead <= 0) {
          throw new IllegalStateException("ملف الفيديو المحمل تالف.");
        }
        read += nextRead;
      }

      Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
      // The GCM tag length of 128 bits must match the length used when the legacy file was
      // written.
      cipher.init(
          Cipher.DECRYPT_MODE,
          getOfflineVideoKey(),
          new GCMParameterSpec(128, iv)
      );

      try (
          CipherInputStream encryptedInput = new CipherInputStream(new BufferedInputStream(rawInput), cipher);
          BufferedOutputStream plainOutput = new BufferedOutputStream(new FileOutputStream(output))
      ) {
        // Copies in 256 KiB chunks (262,144 bytes) until the cipher stream reports end of data.
        byte[] buffer = new byte[256 * 1024];
        int bytesRead = encryptedInput.read(buffer);
        while (bytesRead >= 0) {
          plainOutput.write(buffer, 0, bytesRead);
          bytesRead = encryptedInput.read(buffer);
        }
      }
    }
  }

  /**
   * Lowercases with the root locale, strips every character outside a-z and 0-9, then cuts the
   * result with StringUtils.take at 8; e.g. ".MP4" becomes "mp4". A result left blank falls back
   * to "mp4".
   */
  public static String normalizeExtension(String rawExtension) {
    String extension = Pattern.compile("[^a-z0-9]")
        .matcher(rawExtension.toLowerCase(Locale.ROOT))
        .replaceAll("");
    extension = StringUtils.take(extension, 8);
    return StringUtils.isBlank(extension) ? "mp4" : extension;
  }

  /**
   * Downloads one lesson, encrypts it as it arrives, and returns the parsed metadata map. The
   * accountId and lessonId passed to the encryptor must be the same pair that preparePlayback
   * later gives to CodecUtils.decryptFile.
   */
  public final LinkedHashMap<String, Object> downloadVideo(
      long accountId,
      long lessonId,
      String url,
      Map<String, String> headers,
      String lessonTitle,
      String subjectName,
      String extension
  ) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException,
      NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException,
      BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
    File finalFile = getVideoFile(accountId, lessonId);
    File tempFile = new File(finalFile.getParentFile(), finalFile.getName() + ".part");
    // Clears a .part file left from an earlier attempt so the encryptor starts with an empty
    // target.
    tempFile.delete();

    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    connection.setInstanceFollowRedirects(true);
    connection.setConnectTimeout(30000);
    connection.setReadTimeout(120000);
    connection.setRequestMethod("GET");
    // Asks for the body without content encoding so the bytes stored are the file itself.
    connection.setRequestProperty("Accept-Encoding", "identity");
    // Caller headers are applied after the defaults, so a caller header with the same name
    // replaces them, e.g. its own Accept-Encoding.
    for (Map.Entry<String, String> header : headers.entrySet()) {
      connection.setRequestProperty(header.getKey(), header.getValue());
    }

    try {
      connection.connect();
      int status = connection.getResponseCode();
      // Only 2xx responses are accepted, checked after redirects have been followed; e.g. a 404
      // fails with that status in the message.
      if (status < 200 || status >= 300) {
        throw new IllegalStateException(
            "تعذر تنزيل الفيديو من المنصة (HTTP " + status + ")."
        );
      }

      try (InputStream input = connection.getInputStream()) {
        CodecUtils.encryptStream(input, tempFile, getOfflineVideoKey(), accountId, lessonId);
      }
    } finally {
      // The connection is released whether encryption succeeded or threw.
      connection.disconnect();
    }

    // The download moves into place only after encryption has finished, so the .tkv file is never
    // partial. On failure the temp file is removed and the download fails.
    if (finalFile.exists() && !finalFile.delete()) {
      tempFile.delete();
      Errors.fail("تعذر استبدال النسخة المحملة السابقة.");
      return null;
    }
    if (!tempFile.renameTo(finalFile)) {
      tempFile.delete();
      Errors.fail("تعذر حفظ الفيديو المحمل.");
      return null;
    }

    // Line breaks are replaced because the metadata file is read line by line; titles and subjects
    // are then capped at 300 characters.
    String safeTitle = lessonTitle.replace("\n", " ").replace("\r", " ");
    if (safeTitle.length() > 300) safeTitle = safeTitle.substring(0, 300);
    String safeSubject = subjectName.replace("\n", " ").replace("\r", " ");
    if (safeSubject.length() > 300) safeSubject = safeSubject.substring(0, 300);

    // Each line is name=value. Title and subject are stored as Base64 so their text cannot add
    // lines. The extension is written as given and only normalized when read, and bytes is the
    // size of the encrypted file.
    String metadata = String.join("\n", Arrays.asList(
        "lessonId=" + lessonId,
        "lessonTitle=" + Base64.encodeToString(
            safeTitle.getBytes(Charsets.UTF_8),
            Base64.NO_WRAP
        ),
        "subjectName=" + Base64.encodeToString(
            safeSubject.getBytes(Charsets.UTF_8),
            Base64.NO_WRAP
        ),
        "extension=" + extension,
        "downloadedAt=" + System.currentTimeMillis(),
        "bytes=" + finalFile.length()
    ));
    File metadataFile = getMetaFile(accountId, lessonId);
    // Opening the stream truncates any older .meta file for the lesson.
    try (FileOutputStream output = new FileOutputStream(metadataFile)) {
      FileIo.writeText(output, metadata, Charsets.UTF_8);
    }
    // Returns the map as readMetadata parses it, so callers get the same shape here as they do on
    // later reads.
    return readMetadata(accountId, lessonId);
  }

  /**
   * Path files/offline_videos/<accountId>/<lessonId>.tkv; asking for it also creates the account
   * folder through getAccountDir.
   */
  public final File getVideoFile(long accountId, long lessonId) {
    File folder = getAccountDir(accountId);
    return new File(folder, lessonId + ".tkv");
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Channel names are the package name plus a suffix, e.g. "<package>/offline_video"; each
    // dispatcher gets this activity and an index from 0 to 3.
    String channelPrefix = getPackageName() + "/";
    setMethodCallHandler(channelPrefix + "build_number", new MethodCallDispatcher(this, 0));
    setMethodCallHandler(channelPrefix + "secure_storage", new MethodCallDispatcher(this, 1));
    setMethodCallHandler(channelPrefix + "file_opener", new MethodCallDispatcher(this, 2));
    setMethodCallHandler(channelPrefix + "offline_video", new MethodCallDispatcher(this, 3));
    // FLAG_SECURE keeps the window out of screenshots and off non-secure displays while the app is
    // shown.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    // Remove decrypted playback copies left over from earlier runs.
    try {
      // Same directory that preparePlayback's fallback writes to; the two paths must stay in step.
      // Any failure here is swallowed so startup goes on.
      File playbackDirectory = new File(getCacheDir(), "offline_video_playback");
      FileIterator iterator = new FileIterator(new SequenceFactory(playbackDirectory));
      boolean deletedAll = true;
      while (iterator.hasNext()) {
        File file = (File) iterator.next();
        deletedAll = (file.delete() || !file.exists()) && deletedAll;
      }
    } catch (Throwable ignored) {}
  }

  /**
   * The metadata file sits beside the .tkv file with the same lesson id and a .meta suffix.
   */
  public final File getMetaFile(long accountId, long lessonId) {
    File folder = getAccountDir(accountId);
    return new File(folder, lessonId + ".meta");
  }

  public final File getAccountDir(long accountId) {
    // Account ids below 1, including 0, are rejected before any path is built.
    if (accountId < 1) {
      Requirements.fail("Invalid account.");
      return null;
    }
    File folder = new File(getFilesDir(), OFFLINE_DIR + "/" + accountId);
    folder.mkdirs();
    return folder;
  }

  /**
   * Opens an existing regular file in another app through a content URI and a read grant rather
   * than a raw file path.
   */
  public final void openFile(String path) {
    File file = new File(path);
    if (!file.exists() || !file.isFile()) {
      Requirements.fail("الملف المطلوب غير موجود.");
      return;
    }
    // The authority "<package>.fileprovider" must match a FileProvider declared for the app, and
    // the file must lie under one of its configured roots or getUriForFile throws.
    Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", file);
    String extension = FileIo.getExtension(file).toLowerCase(Locale.ROOT);
    // MIME type comes from the lowercased extension only; an unknown extension gives
    // application/octet-stream.
    String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    if (mime == null) mime = "application/octet-stream";
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(uri, mime);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    // NEW_TASK lets the viewer start in its own task.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
  }

  /**
   * Returns either a content URI for streamed playback or an absolute path to a fully decrypted
   * cache copy.
   */
  public final String preparePlayback(long accountId, long lessonId) throws IOException,
      InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException,
      NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException,
      IllegalBlockSizeException, NoSuchPaddingException {
    byte[] headerMagic = CodecUtils.MAGIC_BYTES;
    File encrypted = getVideoFile(accountId, lessonId);
    if (!encrypted.isFile()) {
      Errors.fail("الفيديو المحمل غير موجود.");
      return null;
    }

    // With no .meta file readMetadata still returns "mp4", so the extension is never missing here.
    Object rawExtension = readMetadata(accountId, lessonId).get("extension");
    String extension = normalizeExtension(rawExtension == null ? "mp4" : rawExtension.toString());

    // Streaming from the encrypted file is only tried on Android 8+; older devices always use the
    // cache copy below.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      boolean hasHeader;
      try (FileInputStream headerInput = new FileInputStream(encrypted)) {
        byte[] header = new byte[4];
        int headerRead = 0;
        // Reads up to four bytes, looping over short reads; a file shorter than four bytes has no
        // header and is treated as the legacy format.
        while (headerRead < 4) {
          int read = headerInput.read(header, headerRead, 4 - headerRead);
          if (read < 0) break;
          headerRead += read;
        }
        hasHeader = headerRead == 4 && Arrays.equals(header, headerMagic);
      }

      if (hasHeader) {
        // Static map shared with OfflineVideoStreamingProvider; the session id in the returned URI
        // is its key.
        ConcurrentHashMap<String, PlaybackSession> activeSessions = OfflineVideoStreamingProvider.sessions;
        SecretKey key = getOfflineVideoKey();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
          Requirements.fail("Seekable protected playback requires Android 8 or later");
          return null;
        }
        if (!encrypted.isFile()) {
          Requirements.fail("Offline video not found");
          return null;
        }
        EncryptedVideoSource source = new EncryptedVideoSource(encrypted, key, accountId, lessonId);
        long now = System.currentTimeMillis();
        // Drop sessions older than 12 hours.
        Iterator<Map.Entry<String, PlaybackSession>> iterator = activeSessions.entrySet().iterator();
        while (iterator.hasNext()) {
          // 43,200,000 ms is 12 hours. Expired sessions are removed before the count check, so
          // they do not take up slots.
          if (now - iterator.next().getValue().createdAt > 43200000L) iterator.remove();
        }
        // At most 32 live sessions; a request while 32 are open is refused.
        if (activeSessions.size() >= 32) {
          Errors.fail("Too many playback sessions");
          return null;
        }
        // A random UUID without dashes gives a 32-character hex session id.
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        // Only mp4, webm and mkv are kept for the stream name; e.g. "mov" is served as video.mp4.
        String streamExtension =
            extension.equals("mp4") || extension.equals("webm") || extension.equals("mkv") ? extension : "mp4";
        activeSessions.put(sessionId, new PlaybackSession(accountId, lessonId, source, now, streamExtension));
        String uri = new Uri.Builder()
            .scheme("content")
            .authority(getPackageName() + ".offlinevideo")
            .appendPath("stream")
            .appendPath(sessionId)
            .appendPath("video." + streamExtension)
            .build()
            .toString();
        return uri;
      }
    }

    File playbackDirectory = new File(getCacheDir(), "offline_video_playback");
    playbackDirectory.mkdirs();

    // Deletes earlier copies of this lesson with any extension; the prefix "7_42." matches
    // 7_42.mp4 and 7_42.mp4.partial, but the dot keeps it off 7_421.mp4.
    File[] stalePlaybackFiles = playbackDirectory.listFiles();
    if (stalePlaybackFiles != null) {
      for (File staleFile : stalePlaybackFiles) {
        String staleName = staleFile.getName();
        if (staleName.startsWith(accountId + "_" + lessonId + ".")) {
          staleFile.delete();
        }
      }
    }

    File playbackFile = new File(playbackDirectory, accountId + "_" + lessonId + "." + extension);
    // Decryption writes to a .partial name, so the returned path only ever names a complete file.
    File temporaryFile = new File(playbackDirectory, playbackFile.getName() + ".partial");
    temporaryFile.delete();

    // Elapsed realtime is monotonic, so the logged duration is not affected by clock changes.
    long startedAt = SystemClock.elapsedRealtime();
    try {
      boolean hasHeader;
      try (FileInputStream headerInput = new FileInputStream(encrypted)) {
        byte[] header = new byte[4];
        int headerRead = 0;
        while (headerRead < 4) {
          int read = headerInput.read(header, headerRead, 4 - headerRead);
          if (read < 0) break;
          headerRead += read;
        }
        hasHeader = headerRead == 4 && Arrays.equals(header, headerMagic);
      }
      // Files with the header use the newer format keyed to account and lesson; the rest are
      // legacy files with a length-prefixed IV, accepted only up to the 16 MiB cap.
      if (hasHeader) {
        CodecUtils.decryptFile(encrypted, temporaryFile, getOfflineVideoKey(), accountId, lessonId);
      } else {
        if (encrypted.length() > MAX_LEGACY_FULL_DECRYPT_BYTES) {
          throw new IllegalStateException("هذا الفيديو محفوظ بصيغة قديمة. اتصل بالإنترنت وأعد تنزيله من التطبيق لتشغيله دون انتظار أو مشكلة ذاكرة.");
        }
        decryptFile(encrypted, temporaryFile);
      }
      if (!temporaryFile.renameTo(playbackFile)) {
        throw new IllegalStateException("تعذر تجهيز الفيديو المحمل.");
      }
      long elapsed = SystemClock.elapsedRealtime() - startedAt;
      // Logs only sizes and timing, not titles or paths.
      Log.i("TakamolOffline", "prepare_complete encrypted_bytes=" + encrypted.length() + " elapsed_ms=" + elapsed);
      return playbackFile.getAbsolutePath();
    } catch (Throwable error) {
      temporaryFile.delete();
      playbackFile.delete();
      Log.w("TakamolOffline", "prepare_failed elapsed_ms=" + (SystemClock.elapsedRealtime() - startedAt)
          + " type=" + error.getClass().getSimpleName());
      throw error;
    }
  }

  /**
   * Builds a six-entry map with defaults for missing fields. With no .meta file, subject is empty,
   * extension is mp4, downloadedAt is 0, and bytes is the current .tkv length, which is 0 when the
   * video is absent.
   */
  public final LinkedHashMap<String, Object> readMetadata(long accountId, long lessonId) throws IOException {
    File file = getMetaFile(accountId, lessonId);
    Map<String, String> values = new LinkedHashMap<>();
    if (file.isFile()) {
      try (
          BufferedReader reader = new BufferedReader(
              new InputStreamReader(
                  new FileInputStream(file),
                  Charsets.UTF_8
              )
          )
      ) {
        String line;
        while ((line = reader.readLine()) != null) {
          int index = line.indexOf('=');
          // Splits at the first '=', so Base64 padding in the value survives, e.g.
          // "lessonTitle=YQ==" keeps "YQ==". Lines without '=' or starting with it are skipped,
          // and a repeated name keeps its last value.
          if (index > 0) values.put(line.substring(0, index), line.substring(index + 1));
        }
      }
    }

    String lessonTitle = values.get("lessonTitle");
    // A value read from the file is decoded from Base64, which skips characters outside its
    // alphabet; one whose decoding fails is kept as stored. A missing title fails to decode and
    // then gets the default, which is not decoded.
    try {
      lessonTitle = new String(
          Base64.decode(lessonTitle, Base64.NO_WRAP),
          Charsets.UTF_8
      );
    } catch (Throwable ignored) {}
    if (lessonTitle == null) lessonTitle = "درس محمل";

    String subjectName = values.get("subjectName");
    // Defaulted before decoding, so a missing subject decodes to an empty string.
    if (subjectName == null) subjectName = "";
    try {
      subjectName = new String(
          Base64.decode(subjectName, Base64.NO_WRAP),
          Charsets.UTF_8
      );
    } catch (Throwable ignored) {}

    String extension = values.get("extension");
    if (extension == null) extension = "mp4";
    extension = normalizeExtension(extension);

    String downloadedAtString = values.get("downloadedAt");
    // A missing or non-numeric timestamp becomes null and is stored as 0.
    Long downloadedAt = downloadedAtString == null ? null : NumberParser.toLongOrNull(downloadedAtString);

    LinkedHashMap<String, Object> metadata = new LinkedHashMap<>(CollectionUtils.mapCapacity(6));
    metadata.put("lessonId", lessonId);
    metadata.put("lessonTitle", lessonTitle);
    metadata.put("subjectName", subjectName);
    metadata.put("extension", extension);
    metadata.put("downloadedAt", downloadedAt != null ? downloadedAt : 0L);
    // Size comes from the video file now, not from the bytes line saved at download time.
    metadata.put("bytes", getVideoFile(accountId, lessonId).length());
    return metadata;
  }

  /**
   * Returns null for a missing key. An entry that is malformed or cannot be decrypted, e.g. after
   * the key was recreated, is deleted and also yields null instead of an error.
   */
  public final String getSecureString(String key) {
    SharedPreferences preferences = getSharedPreferences(SECURE_PREFS, MODE_PRIVATE);
    String encoded = preferences.getString(key, null);
    if (encoded == null) return null;

    // Stored as "<iv>:<ciphertext>", split at the first separator only.
    List<String> parts = Arrays.asList(encoded.split(":", 2));
    if (parts.size() != 2) {
      preferences.edit().remove(key).apply();
      return null;
    }

    try {
      byte[] iv = Base64.decode(parts.get(0), Base64.NO_WRAP);
      byte[] encrypted = Base64.decode(parts.get(1), Base64.NO_WRAP);
      Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
      cipher.init(
          Cipher.DECRYPT_MODE,
          getSecureKey(),
          new GCMParameterSpec(128, iv)
      );
      // doFinal checks the GCM tag, so altered ciphertext or a wrong IV throws and the entry is
      // removed.
      byte[] decrypted = cipher.doFinal(encrypted);
      return new String(decrypted, Charsets.UTF_8);
    } catch (Throwable error) {
      preferences.edit().remove(key).apply();
      return null;
    }
  }

  public final void putSecureString(String key, String value) throws IOException, InvalidAlgorithmParameterException,
      InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException,
      UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException,
      NoSuchPaddingException {
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    // No IV is passed because the key requires randomized encryption; the keystore picks a fresh
    // IV, which is read back right after init.
    cipher.init(Cipher.ENCRYPT_MODE, getSecureKey());
    byte[] iv = cipher.getIV();
    // The GCM output holds the ciphertext followed by the 128-bit tag that getSecureString
    // verifies.
    byte[] encrypted = cipher.doFinal(value.getBytes(Charsets.UTF_8));
    String encoded =
        Base64.encodeToString(iv, Base64.NO_WRAP)
        + ":" +
        Base64.encodeToString(encrypted, Base64.NO_WRAP);
    // apply writes to disk in the background; the new value can be read back at once from the same
    // preferences.
    getSharedPreferences(SECURE_PREFS, MODE_PRIVATE)
        .edit()
        .putString(key, encoded)
        .apply();
  }
}
