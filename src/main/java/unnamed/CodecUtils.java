/*
 * Gathers unrelated helpers behind one class whose instances differ only in an int brand that
 * toString reads. The static side writes an input stream into a chunked AES-GCM file and reads it
 * back. encryptStream and decryptFile share MAGIC_BYTES, the 2 MiB chunk size and buildAad, which
 * chains each chunk's tag into the next chunk's authenticated data, and the file ends with a
 * record binding the chunk count and byte total. Other static helpers search the base and split
 * APKs from getApkPaths for native libraries and their ABI directories, read and write preferences
 * as a proto map, and marshal bundles to Parcel bytes. The instance side is a JSON codec for
 * method calls and envelopes that moves text through StringCodec, plus a metadata decoder factory
 * whose MIME list must match supportsFormat.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.view.accessibility.AccessibilityNodeInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import com.google.common.collect.ImmutableList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;

/**
 * Each interface method behaves the same on every instance. brand is set at construction and is
 * read only by toString.
 */
public class CodecUtils implements MethodCodec, ResultCallback, BinaryMessageHandler, LongMapper, ErrorEncoder, AccessibilityNodeConsumer {
    /**
     * Shared instances whose brand equals the number in their name. They behave alike everywhere
     * except toString, where only BRAND_10 returns a name.
     */
    public static final CodecUtils BRAND_0 = new CodecUtils(0);
    public static final CodecUtils BRAND_1 = new CodecUtils(1);
    public static final CodecUtils BRAND_2 = new CodecUtils(2);
    public static final CodecUtils BRAND_3 = new CodecUtils(3);
    public static final CodecUtils BRAND_4 = new CodecUtils(4);
    public static final CodecUtils BRAND_5 = new CodecUtils(5);
    public static final CodecUtils BRAND_6 = new CodecUtils(6);
    public static final CodecUtils BRAND_7 = new CodecUtils(7);
    public static final CodecUtils BRAND_8 = new CodecUtils(8);
    public static final CodecUtils BRAND_9 = new CodecUtils(9);
    public static final CodecUtils BRAND_10 = new CodecUtils(10);
    /**
     * Four-byte header that encryptStream writes first and decryptFile compares byte for byte. The
     * same four bytes also open every AAD that buildAad produces.
     */
    public static final byte[] MAGIC_BYTES = {84, 75, 86, 50};
    public static final CodecUtils BRAND_13 = new CodecUtils(13);
    public static final CodecUtils BRAND_14 = new CodecUtils(14);
    public static final CodecUtils BRAND_15 = new CodecUtils(15);
    public static final CodecUtils BRAND_16 = new CodecUtils(16);
    /**
     * Set once by a constructor and read only by toString.
     */
    public final int brand;

    /**
     * The codec argument is not used. brand is fixed at 29, a value toString has no name for, so
     * such an instance prints with the default Object text.
     */
    public CodecUtils(MessageCodec codec) {
        this.brand = 29;
    }

    // Additional authenticated data: header magic, both ids, chunk index, previous tag and optional total length.
    public static byte[] buildAad(long accountId, long lessonId, long chunkIndex, byte[] previousTag, Long totalBytes) {
        // Layout is 4 magic bytes, three 8-byte longs, previousTag, then the optional 8-byte
        // total. With the 16-byte tags both callers pass, a chunk AAD is 4 + 24 + 16 = 44 bytes
        // and the final one is 52, both within the 64-byte starting capacity.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream(64);
            DataOutputStream dos = new DataOutputStream(baos);
            try {
                dos.write(MAGIC_BYTES);
                dos.writeLong(accountId);
                dos.writeLong(lessonId);
                dos.writeLong(chunkIndex);
                dos.write(previousTag);
                // Only the final record passes a total, so its AAD is 8 bytes longer than any
                // chunk AAD built from the same index and tag.
                if (totalBytes != null) {
                    dos.writeLong(totalBytes.longValue());
                }
            } catch (Throwable th) {
                // closeFinally closes the stream and keeps th as the primary exception before it
                // is rethrown.
                CloseableKt.closeFinally(dos, th);
                throw th;
            }
            // Closing before toByteArray makes sure every written byte has reached baos.
            dos.close();
            return baos.toByteArray();
        } catch (Throwable th) {
            // A failure here, for example a NullPointerException from a null previousTag, passes
            // out unchanged through rethrowUnchecked, with no checked exception declared.
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Null is ignored and an IOException from close is swallowed. Other exceptions thrown by close
     * still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Reads the format encryptStream writes: 4 magic bytes, an int chunk size, then records. Type
     * 1 holds an int length, a 12-byte IV and ciphertext with its 16-byte tag; type 2 holds total
     * bytes, chunk count, a 12-byte IV and a 16-byte tag. Each chunk's AAD carries its index and
     * the previous tag, so reordered, dropped or spliced chunks fail authentication. Non-positive
     * ids stop at Requirements.fail before either file is opened.
     */
    public static void decryptFile(File inputFile, File outputFile, SecretKey secretKey, long accountId, long lessonId)
        throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Sum of the plaintext lengths written so far. The final record must report exactly this
        // total.
        long totalBytes = 0;
        if (accountId <= 0 || lessonId <= 0) {
            Requirements.fail("Failed requirement.");
            return;
        }
        // Every read goes through DataInputStream, so a file cut short anywhere, including before
        // its type-2 record, ends in an EOFException from readFully, readInt or readUnsignedByte
        // rather than a partial success.
        DataInputStream dataInputStream = new DataInputStream(new BufferedInputStream(new FileInputStream(inputFile)));
        try {
            byte[] header = new byte[4];
            // readFully throws EOFException for a file shorter than four bytes. A file with other
            // leading bytes fails the comparison below.
            dataInputStream.readFully(header);
            if (
                !Arrays.equals(
                    header,
                    MAGIC_BYTES
                )
            ) {
                throw new IllegalArgumentException("Unsupported encrypted video");
            }
            // 2097152 is 2 * 1024 * 1024, the chunk size encryptStream writes. Any other value is
            // refused, and the chunk length bound below assumes this size.
            if (dataInputStream.readInt() != 2097152) {
                throw new IllegalArgumentException("Unsupported chunk size");
            }
            // The output is opened only after the header and chunk size pass, so a file rejected
            // there leaves outputFile untouched. FileOutputStream truncates any existing
            // outputFile at this point.
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
                new FileOutputStream(outputFile)
            );
            try {
                // Starts as a new 16-byte array, the same starting value encryptStream uses, so
                // chunk 0's AAD matches on both sides.
                byte[] previousTag = new byte[16];
                long chunkIndex = 0;
                while (true) {
                    // One type byte per record: 1 is a data chunk, 2 is the final record, and any
                    // other value is refused below.
                    int recordType = dataInputStream.readUnsignedByte();
                    if (recordType != 1) {
                        if (recordType == 2) {
                            // Final record: totals must match and its tag must authenticate an empty payload.
                            long recordedBytes = dataInputStream.readLong();
                            long recordedChunks = dataInputStream.readLong();
                            // Example: a 5 MiB input was written as chunks of 2097152, 2097152 and
                            // 1048576 bytes, so totalBytes must be 5242880 and chunkIndex 3 here.
                            // With the last chunk dropped the counts would be 4194304 and 2, and
                            // the check fails.
                            if (recordedBytes != totalBytes || recordedChunks != chunkIndex) {
                                throw new IllegalArgumentException("Incomplete offline video");
                            }
                            byte[] finalIv = new byte[12];
                            dataInputStream.readFully(finalIv);
                            byte[] finalTag = new byte[16];
                            dataInputStream.readFully(finalTag);
                            // Each record carries its own IV, so a new Cipher is set up per
                            // record. The 128-bit tag length matches the 16-byte tags the format
                            // stores.
                            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                            cipher.init(
                                Cipher.DECRYPT_MODE,
                                secretKey,
                                new GCMParameterSpec(128, finalIv)
                            );
                            // chunkIndex now equals the number of chunks and previousTag is the
                            // last chunk's tag, so this AAD ties the final record to the exact
                            // chain it ends. With no chunks it uses index 0 and the starting tag.
                            cipher.updateAAD(
                                buildAad(
                                    accountId,
                                    lessonId,
                                    chunkIndex,
                                    previousTag,
                                    Long.valueOf(totalBytes)
                                )
                            );
                            // Passing only the tag means an empty ciphertext. doFinal throws
                            // AEADBadTagException, a BadPaddingException, if the tag does not
                            // verify; otherwise it returns an empty array.
                            byte[] trailer = cipher.doFinal(finalTag);
                            // If read() returns anything but -1, bytes follow the final record,
                            // and that is refused too.
                            if (trailer.length != 0 || dataInputStream.read() != -1) {
                                throw new IllegalArgumentException("Encrypted video has extra data");
                            }
                            break;
                        }
                        throw new IllegalStateException("Invalid offline video record");
                    }
                    // Length of the ciphertext plus its 16-byte tag. The accepted range is 16 to
                    // 2097168, that is a chunk of 0 to 2097152 plaintext bytes; for example a last
                    // chunk of 1000 bytes is stored as 1016.
                    int chunkLength = dataInputStream.readInt();
                    if (16 > chunkLength || chunkLength >= 2097169) {
                        throw new IllegalArgumentException("Invalid encrypted video chunk");
                    }
                    byte[] iv = new byte[12];
                    dataInputStream.readFully(iv);
                    // The array is allocated only after the bound check, so a corrupt length
                    // cannot request more than 2097168 bytes.
                    byte[] ciphertext = new byte[chunkLength];
                    dataInputStream.readFully(ciphertext);
                    Cipher cipher2 = Cipher.getInstance("AES/GCM/NoPadding");
                    cipher2.init(
                        Cipher.DECRYPT_MODE,
                        secretKey,
                        new GCMParameterSpec(128, iv)
                    );
                    cipher2.updateAAD(
                        buildAad(
                            accountId,
                            lessonId,
                            chunkIndex,
                            previousTag,
                            null
                        )
                    );
                    // doFinal verifies the tag before it returns and throws on failure, so nothing
                    // from a bad chunk is written. Chunks verified before it remain in outputFile.
                    byte[] plaintext = cipher2.doFinal(ciphertext);
                    int tagOffset = chunkLength - 16;
                    // GCM decryption returns the ciphertext without its tag, so a full chunk of
                    // 2097168 stored bytes yields 2097152 here.
                    if (plaintext.length != tagOffset) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    bufferedOutputStream.write(plaintext);
                    totalBytes += plaintext.length;
                    ArraysKt.copyOfRangeToIndexCheck(
                        chunkLength,
                        chunkLength
                    );
                    // The tag of this chunk is bound into the next chunk's AAD.
                    previousTag = Arrays.copyOfRange(ciphertext, tagOffset, chunkLength);
                    // The index advances only after a verified chunk, so it counts the chunks
                    // written and feeds both the next AAD and the final count check.
                    chunkIndex++;
                }
            } catch (Throwable th) {
                // closeFinally closes the output and keeps th as the primary exception. The outer
                // handler then closes the input the same way.
                CloseableKt.closeFinally(bufferedOutputStream, th);
                throw th;
            }
            // Closing flushes the buffered plaintext to outputFile. This happens before the input
            // stream is closed.
            bufferedOutputStream.close();
        } catch (Throwable th) {
            CloseableKt.closeFinally(dataInputStream, th);
            throw th;
        }
        dataInputStream.close();
    }

    public static void encryptStream(
        InputStream inputStream,
        File file,
        SecretKey secretKey,
        long accountId,
        long lessonId
    ) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Total plaintext bytes encrypted. The final record stores it and binds it into its AAD.
        long totalBytes = 0;
        if (accountId <= 0 || lessonId <= 0) {
            Requirements.fail("Failed requirement.");
            return;
        }
        // FileOutputStream creates or truncates file here, before any input is read. If a later
        // step throws, whatever was already written stays in the file.
        DataOutputStream dataOutputStream = new DataOutputStream(new BufferedOutputStream(
            new FileOutputStream(file)
        ));
        try {
            // The header is the four magic bytes followed by the chunk size int that decryptFile
            // insists on.
            dataOutputStream.write(MAGIC_BYTES);
            dataOutputStream.writeInt(2097152);
            // One 2 MiB buffer is reused for every chunk. doFinal gets only its first filled
            // bytes, so leftover data from a longer earlier chunk is never encrypted.
            byte[] buffer = new byte[2097152];
            byte[] previousTag = new byte[16];
            // Neither this wrapper nor inputStream is closed by this method, so the caller keeps
            // ownership of inputStream.
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            long chunkIndex = 0;
            while (true) {
                // Fill the buffer up to one chunk or until end of stream.
                int filled = 0;
                // Short reads are joined until the buffer is full, so every chunk but the last
                // holds exactly 2097152 bytes. Example: a 5 MiB stream gives chunks of 2097152,
                // 2097152 and 1048576 bytes.
                while (filled < 2097152) {
                    int read = bufferedInputStream.read(buffer, filled, 2097152 - filled);
                    if (read == -1) {
                        break;
                    }
                    if (read != 0) {
                        filled += read;
                    }
                }
                // A pass that reads nothing marks the end. An empty input still gets a final
                // record, with total 0 and chunk count 0.
                if (filled == 0) {
                    break;
                }
                // Initialising without parameters lets the provider choose a fresh IV for each
                // chunk, and getIV returns it so it can be stored.
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(
                    Cipher.ENCRYPT_MODE,
                    secretKey
                );
                byte[] iv = cipher.getIV();
                // The format stores exactly 12 IV bytes and decryptFile reads 12, so any other
                // length is refused.
                if (iv.length != 12) {
                    throw new IllegalStateException("Invalid offline encryption IV");
                }
                cipher.updateAAD(
                    buildAad(
                        accountId,
                        lessonId,
                        chunkIndex,
                        previousTag,
                        null
                    )
                );
                // The result is the ciphertext followed by the 16-byte tag. Its length is filled +
                // 16, at most 2097168, which is decryptFile's upper bound.
                byte[] encrypted = cipher.doFinal(buffer, 0, filled);
                // Record layout is type byte 1, an int length, the 12-byte IV, then the ciphertext
                // with its tag.
                dataOutputStream.writeByte(1);
                dataOutputStream.writeInt(encrypted.length);
                dataOutputStream.write(iv);
                dataOutputStream.write(encrypted);
                // The tag is the last 16 bytes. Copying it out chains this chunk into the next
                // chunk's AAD, or into the final record's AAD.
                int tagOffset = encrypted.length - 16;
                ArraysKt.copyOfRangeToIndexCheck(
                    encrypted.length,
                    encrypted.length
                );
                previousTag = Arrays.copyOfRange(
                    encrypted,
                    tagOffset,
                    encrypted.length
                );
                // This adds the plaintext count, not the encrypted length, so the total matches
                // what decryptFile sums.
                totalBytes += filled;
                chunkIndex++;
            }
            // The final record encrypts nothing. Its tag alone authenticates the chunk count, the
            // last chunk's tag and the total carried in the AAD.
            Cipher cipher2 = Cipher.getInstance("AES/GCM/NoPadding");
            cipher2.init(
                Cipher.ENCRYPT_MODE,
                secretKey
            );
            byte[] iv2 = cipher2.getIV();
            if (iv2.length != 12) {
                throw new IllegalStateException("Check failed.");
            }
            cipher2.updateAAD(
                buildAad(
                    accountId,
                    lessonId,
                    chunkIndex,
                    previousTag,
                    Long.valueOf(totalBytes)
                )
            );
            // Encrypting an empty array yields just the tag, which must be 16 bytes because
            // decryptFile reads exactly 16.
            byte[] finalTag = cipher2.doFinal(new byte[0]);
            if (finalTag.length != 16) {
                throw new IllegalStateException("Check failed.");
            }
            // Final record layout is type byte 2, total bytes, chunk count, IV, then tag, in the
            // same order decryptFile reads them.
            dataOutputStream.writeByte(2);
            dataOutputStream.writeLong(totalBytes);
            dataOutputStream.writeLong(chunkIndex);
            dataOutputStream.write(iv2);
            dataOutputStream.write(finalTag);
        } catch (Throwable th) {
            CloseableKt.closeFinally(dataOutputStream, th);
            throw th;
        }
        // Closing flushes the buffered writes into file. Without it the final record could stay in
        // the buffer.
        dataOutputStream.close();
    }

    /**
     * Builds a Bundle holding the converted items under key "c" and value under key "d", then
     * returns the bytes Parcel.marshall produces for it. Each item is converted by a CueToBundle,
     * and the list keeps the order of items.
     */
    public static byte[] marshallBundles(long value, ImmutableList items) {
        CueToBundle toBundle = new CueToBundle(18);
        ArrayList<Bundle> list = new ArrayList<>(items.size());
        int size = items.size();
        int index = 0;
        while (index < size) {
            Object item = items.get(index);
            index++;
            list.add((Bundle) toBundle.apply(item));
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("c", list);
        bundle.putLong("d", value);
        // The Parcel comes from the platform pool. marshall returns its contents as a byte array,
        // and recycle must come after it because the Parcel may not be used once returned.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    /**
     * Searches the base APK and then each split. ABIs are tried in the given order and the first
     * matching entry wins. The returned ZipFileInZipEntry holds the still-open ZipFile, which the caller then
     * owns; the file is closed here only when nothing matched. Returns null if no APK has the
     * entry.
     */
    public static ZipFileInZipEntry findNativeLibrary(
        Context context,
        String[] abis,
        String libraryName,
        ReLinkerLogger debugLog
    ) {
        // Paths come base APK first and then the splits, so a library in the base APK is found
        // before one in a split.
        for (String apkPath : getApkPaths(context)) {
            ZipFile zipFile = null;
            // Up to five tries to open each APK in read mode (1 is ZipFile.OPEN_READ). An
            // IOException moves on to the next try; if all five fail, zipFile stays null and the
            // APK is skipped.
            for (int attempt = 0; attempt < 5; attempt++) {
                try {
                    zipFile = new ZipFile(new File(apkPath), 1);
                } catch (IOException e) {
                    continue;
                }
                break;
            }
            if (zipFile != null) {
                int round = 0;
                while (round < 5) {
                    int length = abis.length;
                    int abiIndex = 0;
                    // ABIs are tried in array order, and the first entry found returns at once
                    // with the ZipFile still open.
                    while (abiIndex < length) {
                        String abi = abis[abiIndex];
                        char separatorChar = File.separatorChar;
                        // With Android's '/' separator, abi "arm64-v8a" and name "libfoo.so" give
                        // the entry name "lib/arm64-v8a/libfoo.so".
                        String entryPath = "lib" + separatorChar + abi + separatorChar + libraryName;
                        debugLog.log(
                            "Looking for %s in APK %s...",
                            new Object[]{entryPath, apkPath}
                        );
                        // getEntry needs an exact name match, so libraryName must carry any prefix
                        // and suffix the entry has.
                        ZipEntry entry = zipFile.getEntry(entryPath);
                        if (entry != null) {
                            ZipFileInZipEntry result = new ZipFileInZipEntry();
                            result.zipFile = zipFile;
                            result.zipEntry = entry;
                            return result;
                        }
                        abiIndex++;
                    }
                    round++;
                }
                // Reached only when no ABI matched. Any close error is dropped so the search goes
                // on with the next APK.
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * Collects the ABI directory names under which libraryName appears in any APK, using the same
     * lib, ABI, name layout that findNativeLibrary looks for.
     */
    public static String[] listLibAbis(Context context, String libraryName) {
        char separatorChar = File.separatorChar;
        // Group 1 captures the single path segment between lib and the library name, which has no
        // separator inside it. Example: the entry "lib/x86_64/libfoo.so" adds "x86_64".
        Pattern pattern = Pattern.compile(
            "lib" + separatorChar + "([^\\" + separatorChar + "]*)" + separatorChar + libraryName
        );
        // The HashSet drops ABIs found in more than one APK, and as a result the order of the
        // returned array is not defined.
        HashSet<String> abis = new HashSet<>();
        for (String apkPath : getApkPaths(context)) {
            ZipFile zipFile;
            try {
                // Unlike findNativeLibrary, each APK gets a single open attempt, and one that
                // cannot be opened is skipped.
                zipFile = new ZipFile(new File(apkPath), 1);
            } catch (IOException e) {
                continue;
            }
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                Matcher matcher = pattern.matcher(entries.nextElement().getName());
                if (matcher.matches()) {
                    abis.add(matcher.group(1));
                }
            }
            closeQuietly(zipFile);
        }
        // An empty array comes back when no APK holds the library.
        String[] result = new String[abis.size()];
        abis.toArray(result);
        return result;
    }

    /**
     * Parse failures are rethrown as CorruptionException. The result is a new Preferences over a LinkedHashMap copy, so
     * entries keep the order the map returned them in.
     */
    public static Preferences readPreferences(FileInputStream fileInputStream) {
        // Everything runs inside this try so that rethrowUnchecked can pass any failure out
        // unchanged, including CorruptionException and errors from reading the stream.
        try {
            PreferenceMap message;
            try {
                // parseFrom reads from fileInputStream, which is not closed here, so the caller
                // keeps ownership of it.
                message = PreferenceMap.parseFrom(fileInputStream);
            } catch (InvalidProtocolBufferException e) {
                throw new CorruptionException(
                    "Unable to parse preferences proto.",
                    e
                );
            }
            PreferencePair[] pairs = new PreferencePair[0];
            // Values go into this Preferences one key at a time. The object returned at the end is
            // a separate one built from a copy of its map.
            Preferences preferences = new Preferences(false);
            PreferencePair[] pairsCopy = Arrays.copyOf(pairs, 0);
            preferences.checkMutable();
            if (pairsCopy.length > 0) {
                PreferencePair pair = pairsCopy[0];
                throw null;
            }
            // Each map entry becomes one typed value under a PreferenceKey with the same name. The
            // switch keeps the proto's own type, so a stored integer comes back as an Integer, not
            // a Long.
            Map map = message.getPreferencesMap();
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                String name = (String) entry.getKey();
                PreferenceValue preferenceValue = (PreferenceValue) entry.getValue();
                int valueCase = preferenceValue.getValueCase();
                // Value case 0 maps to -1 and fails as a null case. Every other case goes through
                // WhenMappings.VALUE_CASE to one of the typed branches below.
                switch (
                        valueCase == 0
                                ? -1
                                : WhenMappings.VALUE_CASE[TextUtil.ordinal(
                                    valueCase
                                )]
                ) {
                    case -1:
                        throw new CorruptionException(
                            "Value case is null.",
                            null
                        );
                    case 1:
                        preferences.setValue(
                            new PreferenceKey(name),
                            Boolean.valueOf(
                                preferenceValue.getBoolean()
                            )
                        );
                        break;
                    case 2:
                        preferences.setValue(
                            new PreferenceKey(name),
                            Float.valueOf(
                                preferenceValue.getFloat()
                            )
                        );
                        break;
                    case 3:
                        preferences.setValue(
                            new PreferenceKey(name),
                            Double.valueOf(
                                preferenceValue.getDouble()
                            )
                        );
                        break;
                    case 4:
                        preferences.setValue(
                            new PreferenceKey(name),
                            Integer.valueOf(
                                preferenceValue.getInteger()
                            )
                        );
                        break;
                    case 5:
                        preferences.setValue(
                            new PreferenceKey(name),
                            Long.valueOf(
                                preferenceValue.getLong()
                            )
                        );
                        break;
                    case 6:
                        PreferenceKey key = new PreferenceKey(name);
                        String stringValue = preferenceValue.getString();
                        preferences.setValue(
                            key,
                            stringValue
                        );
                        break;
                    case 7:
                        PreferenceKey key2 = new PreferenceKey(name);
                        ProtobufList iterator = preferenceValue.getStringSet().getStringsList();
                        // Kotlin's toSet keeps the list order and drops repeated strings.
                        preferences.setValue(
                            key2,
                            CollectionsKt.toSet(
                                iterator
                            )
                        );
                        break;
                    case 8:
                        PreferenceKey key3 = new PreferenceKey(name);
                        ByteString byteString = preferenceValue.getBytes();
                        int size = byteString.size();
                        byte[] bytes;
                        // An empty byte string maps to the shared Internal.EMPTY_BYTE_ARRAY array instead of a new
                        // zero-length one.
                        if (size == 0) {
                            bytes = Internal.EMPTY_BYTE_ARRAY;
                        } else {
                            bytes = new byte[size];
                            byteString.copyTo(bytes, size);
                        }
                        preferences.setValue(
                            key3,
                            bytes
                        );
                        break;
                    // Case 9, like case -1, means no value was stored, and both are reported as
                    // corruption rather than skipped.
                    case 9:
                        throw new CorruptionException(
                            "Value not set.",
                            null
                        );
                    // Any mapped value outside -1 to 9 ends here.
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            }
            Map mapAsMap = preferences.asMap();
            return new Preferences(
                new LinkedHashMap(
                    mapAsMap
                ),
                true
            );
        } catch (Throwable th) {
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Returns the base APK's sourceDir first, then each split path in the order ApplicationInfo
     * lists them. Example: two splits give three paths, while null or empty splits give only the
     * base path.
     */
    public static String[] getApkPaths(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String[] splitSourceDirs = applicationInfo.splitSourceDirs;
        if (splitSourceDirs == null || splitSourceDirs.length == 0) {
            return new String[]{applicationInfo.sourceDir};
        }
        String[] paths = new String[splitSourceDirs.length + 1];
        paths[0] = applicationInfo.sourceDir;
        System.arraycopy(splitSourceDirs, 0, paths, 1, splitSourceDirs.length);
        return paths;
    }

    /**
     * Converts every supported type to its proto value before anything is written. An unsupported
     * value goes to Errors.fail, which throws before outputSink is touched.
     */
    public static void writePreferences(Object preferences, OutputStream outputSink) throws IOException {
        // The cast throws ClassCastException if preferences is anything else. Entries are
        // converted in the order asMap iterates them.
        Map map = ((Preferences) preferences).asMap();
        MessageBuilder builder = PreferenceMap.newBuilder();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            PreferenceKey key = (PreferenceKey) entry.getKey();
            Object value = entry.getValue();
            String name = key.name;
            PreferenceValue preferenceValue;
            // Checks run in a fixed order: Boolean, Float, Double, Integer, Long, String, Set,
            // then byte[]. Integer and Long are kept apart, so readPreferences gives back the same
            // boxed type.
            if (value instanceof Boolean) {
                MessageBuilder valueBuilder = PreferenceValue.newBuilder();
                boolean booleanValue = (Boolean) value;
                valueBuilder.copyOnWrite();
                PreferenceValue.setBoolean((PreferenceValue) valueBuilder.instance, booleanValue);
                preferenceValue = (PreferenceValue) valueBuilder.build();
            } else if (value instanceof Float) {
                MessageBuilder valueBuilder = PreferenceValue.newBuilder();
                float floatValue = ((Number) value).floatValue();
                valueBuilder.copyOnWrite();
                PreferenceValue.setFloat((PreferenceValue) valueBuilder.instance, floatValue);
                preferenceValue = (PreferenceValue) valueBuilder.build();
            } else if (value instanceof Double) {
                MessageBuilder valueBuilder = PreferenceValue.newBuilder();
                double doubleValue = ((Number) value).doubleValue();
                valueBuilder.copyOnWrite();
                PreferenceValue.setDouble((PreferenceValue) valueBuilder.instance, doubleValue);
                preferenceValue = (PreferenceValue) valueBuilder.build();
            } else if (value instanceof Integer) {
                MessageBuilder valueBuilder = PreferenceValue.newBuilder();
                int intValue = ((Number) value).intValue();
                valueBuilder.copyOnWrite();
                PreferenceValue.setInteger((PreferenceValue) valueBuilder.instance, intValue);
                preferenceValue = (PreferenceValue) valueBuilder.build();
            } else if (value instanceof Long) {
                MessageBuilder valueBuilder = PreferenceValue.newBuilder();
                long longValue = ((Number) value).longValue();
                valueBuilder.copyOnWrite();
                PreferenceValue.setLong((PreferenceValue) valueBuilder.instance, longValue);
                preferenceValue = (PreferenceValue) valueBuilder.build();
            } else if (value instanceof String) {
                MessageBuilder valueBuilder = PreferenceValue.newBuilder();
                String stringValue = (String) value;
                valueBuilder.copyOnWrite();
                PreferenceValue.setString((PreferenceValue) valueBuilder.instance, stringValue);
                preferenceValue = (PreferenceValue) valueBuilder.build();
            } else if (value instanceof Set) {
                MessageBuilder valueBuilder = PreferenceValue.newBuilder();
                MessageBuilder setBuilder = StringSet.newBuilder();
                // The set is passed whole to addAllStrings, and readPreferences reads it back as a
                // set of strings.
                Set set = (Set) value;
                setBuilder.copyOnWrite();
                StringSet.addAllStrings((StringSet) setBuilder.instance, set);
                valueBuilder.copyOnWrite();
                PreferenceValue.setStringSet((PreferenceValue) valueBuilder.instance, (StringSet) setBuilder.build());
                preferenceValue = (PreferenceValue) valueBuilder.build();
            } else {
                // A null value also lands here, because instanceof is false for null;
                // value.getClass() then throws NullPointerException before Errors.fail is reached.
                if (!(value instanceof byte[])) {
                    Errors.fail(
                        "PreferencesSerializer does not support type: ".concat(value.getClass().getName())
                    );
                    return;
                }
                MessageBuilder valueBuilder = PreferenceValue.newBuilder();
                byte[] bytes = (byte[]) value;
                ByteString byteString = ByteString.copyFrom(bytes, 0, bytes.length);
                valueBuilder.copyOnWrite();
                PreferenceValue.setBytes((PreferenceValue) valueBuilder.instance, byteString);
                preferenceValue = (PreferenceValue) valueBuilder.build();
            }
            builder.copyOnWrite();
            // Each converted value is put into the builder's map under the key's name. The message
            // is built only after every entry has been converted.
            PreferenceMap.getMutablePreferencesMap((PreferenceMap) builder.instance).put(name, preferenceValue);
        }
        MessageLite message = (PreferenceMap) builder.build();
        // The buffer is the serialized size capped at 4096 bytes. A 300-byte message gets a
        // 300-byte buffer, and a 10000-byte message gets 4096.
        int size = message.getSerializedSize(null);
        int bufferSize = size > 4096 ? 4096 : size;
        CodedOutputStream codedWriter = new CodedOutputStream(
            outputSink,
            bufferSize
        );
        message.writeTo(codedWriter);
        // Bytes still buffered are pushed to outputSink only when position is positive. outputSink
        // itself is never closed here.
        if (codedWriter.position > 0) {
            codedWriter.flush();
        }
    }

    @Override
    public ByteBuffer encodeSuccessEnvelope(Object args) {
        // The success envelope is a one-element array holding the wrapped result, the success
        // shape that decodeEnvelope reads back.
        JSONArray array = new JSONArray();
        array.put(JSONUtil.wrap(args));
        if (array == null) {
            return null;
        }
        // The array is wrapped again and sent as JSON text through StringCodec. If wrap returns a
        // String, it is quoted as a JSON string first.
        Object wrapped = JSONUtil.wrap(array);
        if (wrapped instanceof String) {
            return StringCodec.encodeMessage(JSONObject.quote((String) wrapped));
        }
        return StringCodec.encodeMessage(wrapped.toString());
    }

    @Override
    public ByteBuffer encodeError(String code, String details) {
        // Four elements in order: the literal "error", the wrapped code, JSON null, and the
        // wrapped details.
        JSONArray array = new JSONArray();
        array.put("error");
        array.put(JSONUtil.wrap(code));
        array.put(JSONObject.NULL);
        array.put(JSONUtil.wrap(details));
        if (array == null) {
            return null;
        }
        Object wrapped = JSONUtil.wrap(array);
        if (wrapped instanceof String) {
            return StringCodec.encodeMessage(JSONObject.quote((String) wrapped));
        }
        return StringCodec.encodeMessage(wrapped.toString());
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String code, String message, Object details) {
        // Error envelope of three elements, [code, message, details], which is the shape decodeEnvelope turns
        // into FlutterException.
        JSONArray array = new JSONArray();
        // code is put as given, without JSONUtil.wrap, so decodeEnvelope sees a string code only
        // when code is a non-null String.
        array.put(code);
        array.put(JSONUtil.wrap(message));
        array.put(JSONUtil.wrap(details));
        if (array == null) {
            return null;
        }
        Object wrapped = JSONUtil.wrap(array);
        if (wrapped instanceof String) {
            return StringCodec.encodeMessage(JSONObject.quote((String) wrapped));
        }
        return StringCodec.encodeMessage(wrapped.toString());
    }

    @Override
    public long map(long value) {
        return value;
    }

    @Override
    public ByteBuffer encodeMethodCall(ContextObject call) {
        try {
            // The call becomes an object with "method" and "args" keys, the shape decodeMethodCall
            // expects. In Android's org.json, put with a null value removes the key, so a null
            // method or null wrapped args leaves that key out.
            JSONObject object = new JSONObject();
            object.put("method", call.method);
            object.put("args", JSONUtil.wrap(call.arguments));
            Object wrapped = JSONUtil.wrap(object);
            if (wrapped instanceof String) {
                return StringCodec.encodeMessage(JSONObject.quote((String) wrapped));
            }
            return StringCodec.encodeMessage(wrapped.toString());
        } catch (JSONException e) {
            // A JSONException from building the object comes out as IllegalArgumentException.
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public ContextObject decodeMethodCall(ByteBuffer byteBuffer) {
        Object decoded;
        try {
            Object arguments = null;
            // A null buffer skips parsing and falls through to the invalid-call error below, which
            // reports null.
            if (byteBuffer == null) {
                decoded = null;
            } else {
                String text = StringCodec.decodeMessage(byteBuffer);
                JSONTokener tokener = new JSONTokener(text);
                decoded = tokener.nextValue();
                // more() is true while any input is left after the first value, so trailing text
                // makes the message invalid.
                if (tokener.more()) {
                    throw new IllegalArgumentException("Invalid JSON");
                }
            }
            if (decoded instanceof JSONObject) {
                JSONObject object = (JSONObject) decoded;
                // get throws JSONException when "method" is absent, which comes out as Invalid
                // JSON. opt returns null for absent args, and JSON null args also become Java
                // null, so {"method":"ping","args":null} gives a call named ping with null
                // arguments.
                Object method = object.get("method");
                Object args = object.opt("args");
                if (args != JSONObject.NULL) {
                    arguments = args;
                }
                // A method that is not a string, such as 5, falls through to the Invalid method
                // call error.
                if (method instanceof String) {
                    return new ContextObject((String) method, arguments);
                }
            }
            throw new IllegalArgumentException("Invalid method call: " + decoded);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public Object decodeEnvelope(ByteBuffer byteBuffer) {
        try {
            String text = StringCodec.decodeMessage(byteBuffer);
            JSONTokener tokener = new JSONTokener(text);
            // The whole buffer must hold exactly one JSON value, and trailing text is refused as
            // in decodeMethodCall.
            Object decoded = tokener.nextValue();
            if (tokener.more()) {
                throw new IllegalArgumentException("Invalid JSON");
            }
            if (decoded instanceof JSONArray) {
                JSONArray array = (JSONArray) decoded;
                // A one-element array is a success, and JSON null becomes Java null. A
                // three-element array with a string code is an error and is thrown as FlutterException. Any
                // other shape is invalid.
                if (array.length() == 1) {
                    Object result = array.opt(0);
                    return result == JSONObject.NULL ? null : result;
                }
                if (array.length() == 3) {
                    // get(0) returns JSONObject.NULL for a JSON null, which is not a String, so a
                    // null code gives an invalid envelope. Example: ["E1","bad",{"x":1}] throws
                    // FlutterException with code E1, message bad and the parsed details object.
                    Object code = array.get(0);
                    Object message = array.opt(1);
                    if (message == JSONObject.NULL) {
                        message = null;
                    }
                    Object details = array.opt(2);
                    if (details == JSONObject.NULL) {
                        details = null;
                    }
                    if (code instanceof String) {
                        if (message != null) {
                            // A message that is present but is not a string, such as 42, makes the
                            // envelope invalid. A null message is allowed.
                            if (!(message instanceof String)) {
                                throw new IllegalArgumentException("Invalid envelope: " + decoded);
                            }
                        }
                        throw new FlutterException((String) code, (String) message, details);
                    }
                }
                throw new IllegalArgumentException("Invalid envelope: " + decoded);
            }
            throw new IllegalArgumentException("Invalid envelope: " + decoded);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public void onMethodCall(ContextObject call, ReplyChannel result) {
        // Every call gets a success reply with a null result, whatever its method.
        result.success(null);
    }

    /**
     * Does nothing with either argument.
     */
    public void accept(AccessibilityNodeInfo info,
        AccessibilityCallback callback) {
    }

    /**
     * Unsupported or null MIME types go to Requirements.fail, which throws. Keep this list in step with
     * supportsFormat.
     */
    public MetadataDecoder createDecoder(Format format) {
        String mimeType = format.mimeType;
        if (mimeType != null) {
            switch (mimeType) {
                case "application/id3":
                    return new Id3Decoder(null);
                case "application/x-emsg":
                    // The emsg and DVB AIT types both use TextMetadataDecoder, told apart only by
                    // the constructor argument.
                    return new TextMetadataDecoder(1);
                case "application/x-scte35":
                    return new SpliceInfoDecoder();
                case "application/vnd.dvb.ait":
                    return new TextMetadataDecoder(0);
                case "application/x-icy":
                    return new IcyDecoder();
                default:
                    break;
            }
        }
        // A null MIME type skips the switch and ends here too, joined to the message by
        // TextUtil.concat.
        Requirements.fail(
            TextUtil.concat(
                "Attempted to create decoder for unsupported MIME type: ",
                mimeType
            )
        );
        return null;
    }

    @Override
    public void onMessage(ByteBuffer byteBuffer, BinaryReply reply) {
        // The buffer is decoded to a string and the text is discarded. reply is not used here.
        StringCodec.decodeMessage(byteBuffer);
    }

    @Override
    public String toString() {
        // Only brand 10 has a name. Every other brand, including 29 from the codec constructor,
        // prints with Object's default toString.
        switch (this.brand) {
            case 10:
                return "NoDeclaredBrand";
            default:
                return super.toString();
        }
    }

    /**
     * Must name exactly the MIME types that createDecoder can build a decoder for.
     */
    public boolean supportsFormat(Format format) {
        String mimeType = format.mimeType;
        // Calling equals on the literal makes a null mimeType simply false, where createDecoder
        // would fail.
        return
            "application/id3".equals(mimeType) ||
            "application/x-emsg".equals(mimeType) ||
            "application/x-scte35".equals(mimeType) ||
            "application/x-icy".equals(mimeType) ||
            "application/vnd.dvb.ait".equals(mimeType);
    }

    /**
     * Used by the static BRAND constants. brand is stored as given, with no range check.
     */
    public CodecUtils(int brand) {
        this.brand = brand;
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is,
        // even a checked one. The RuntimeException return type lets callers write throw
        // rethrowUnchecked(th), which ends the branch for the compiler.
        throw (T) throwable;
    }

}
