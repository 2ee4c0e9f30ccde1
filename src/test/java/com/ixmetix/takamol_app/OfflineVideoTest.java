/*
 * Robolectric tests that download a video from a local HttpServer through the offline_video
 * channel, then list, check, prepare, stream, remove and clean it up. Downloads are stored
 * encrypted under offline_videos, named by account and lesson. prepare returns a content URI of
 * the streaming provider, and reading that URI must give back the original bytes. Other tests
 * damage or truncate the stored file, write the older format by hand, and check the provider's
 * refusals and what a fresh launch clears.
 */
package com.ixmetix.takamol_app;

import static com.ixmetix.takamol_app.AppStart.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;
import android.view.WindowManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.EncryptedFileSource;
import unnamed.PlaybackSession;

@RunWith(RobolectricTestRunner.class)
public class OfflineVideoTest {
    /**
     * 5 MiB plus 123 bytes is more than twice 2097152, the most plain bytes the index accepts per
     * chunk, so a download spans at least three chunks.
     */
    private static final byte[] VIDEO = new byte[5 * 1024 * 1024 + 123];
    private MainActivity activity;
    private HttpServer server;

    @Before
    public void start() throws Exception {
        // The fixed seed refills the shared array with the same bytes before every test.
        new Random(7).nextBytes(VIDEO);
        // Port 0 lets the system pick a free port; the handler serves VIDEO only for /video.mp4
        // with the expected bearer header and answers everything else with 404 and no body.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/video.mp4")
                && "Bearer t".equals(exchange.getRequestHeaders().getFirst("Authorization"));
            exchange.sendResponseHeaders(found ? 200 : 404, found ? VIDEO.length : -1);
            try (OutputStream body = exchange.getResponseBody()) {
                if (found) body.write(VIDEO);
            }
        });
        server.start();
        activity = AppStart.launch();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private Map<String, Object> download(long lesson, String path) {
        // The title holds a newline and the extension is upper case with a leading dot, so the
        // first download shows how both are normalized.
        return Map.of("accountId", 3, "lessonId", lesson, "lessonTitle", "درس\nأول", "extension", ".MP4",
            "url", "http://127.0.0.1:" + server.getAddress().getPort() + path,
            "headers", Map.of("Authorization", "Bearer t"));
    }

    private AppStart.Reply offline(String method, Map<String, Object> arguments) throws Exception {
        return call(activity, "offline_video", method, arguments);
    }

    private byte[] read(Uri uri) throws Exception {
        try (InputStream input = activity.getContentResolver().openInputStream(uri)) {
            return input.readAllBytes();
        }
    }

    @Test
    public void downloadListPrepareStreamAndRemove() throws Exception {
        Map<?, ?> first = (Map<?, ?>) offline("download", download(1, "/video.mp4")).result;
        assertEquals("درس أول", first.get("lessonTitle"));
        assertEquals("mp4", first.get("extension"));
        File stored = new File(activity.getFilesDir(), "offline_videos/3/1.tkv");
        // The reported bytes value is the size of the encrypted file on disk, not the length of
        // VIDEO.
        assertEquals(stored.length(), first.get("bytes"));
        assertNotNull(offline("download", download(2, "/video.mp4")).result);
        assertEquals(true, offline("has", Map.of("accountId", 3, "lessonId", 2)).result);
        List<?> listed = (List<?>) offline("list", Map.of("accountId", 3)).result;
        // The list is newest first, so the later download of lesson 2 comes before lesson 1.
        assertEquals(2L, ((Map<?, ?>) listed.get(0)).get("lessonId"));
        assertEquals(1L, ((Map<?, ?>) listed.get(1)).get("lessonId"));

        String prepared = (String) offline("prepare", Map.of("accountId", 3, "lessonId", 1)).result;
        Uri uri = Uri.parse(prepared);
        assertEquals("com.ixmetix.takamol_app.offlinevideo", uri.getAuthority());
        // The whole plain video must come back through the proxy descriptor, across every chunk
        // boundary.
        assertArrayEquals(VIDEO, read(uri));
        assertEquals("video/mp4", activity.getContentResolver().getType(uri));
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            // The provider's query gives the display name and the plain size in its first two
            // columns.
            assertEquals("video.mp4", cursor.getString(0));
            assertEquals(VIDEO.length, cursor.getLong(1));
        }

        // remove deletes the stored file and ends the stream session, so the earlier URI can no
        // longer be read.
        assertNull(offline("remove", Map.of("accountId", 3, "lessonId", 1)).result);
        assertFalse(stored.exists());
        assertEquals(false, offline("has", Map.of("accountId", 3, "lessonId", 1)).result);
        assertEquals(1, ((List<?>) offline("list", Map.of("accountId", 3)).result).size());
        assertThrows(Exception.class, () -> read(uri));
    }

    @Test
    public void lessonWithoutMetadataIsListedWithTheDefaultTitle() throws Exception {
        offline("download", download(1, "/video.mp4"));
        // A 3-byte file written straight to lesson 2's path has no metadata, yet it is still
        // listed, with the default title and after the downloaded lesson.
        Files.write(activity.getVideoFile(3, 2).toPath(), new byte[3]);
        List<?> listed = (List<?>) offline("list", Map.of("accountId", 3)).result;
        assertEquals("درس أول", ((Map<?, ?>) listed.get(0)).get("lessonTitle"));
        assertEquals("درس محمل", ((Map<?, ?>) listed.get(1)).get("lessonTitle"));
    }

    @Test
    public void refusesIncompleteRequestsAndFailedDownloads() throws Exception {
        // A download without a url and the other fields is refused before any request is made,
        // while a 404 is reported with the status in the message.
        assertEquals("INVALID_DOWNLOAD", offline("download", Map.of("accountId", 3, "lessonId", 1)).code);
        AppStart.Reply notFound = offline("download", download(1, "/gone.mp4"));
        assertEquals("OFFLINE_DOWNLOAD_FAILED", notFound.code);
        assertTrue(notFound.message, notFound.message.contains("HTTP 404"));
        // prepare without a lessonId gives INVALID_VIDEO, a lesson that was never downloaded gives
        // OFFLINE_PLAYBACK_FAILED, and an account with no videos lists as empty.
        assertEquals("INVALID_VIDEO", offline("prepare", Map.of("accountId", 3)).code);
        assertEquals("OFFLINE_PLAYBACK_FAILED", offline("prepare", Map.of("accountId", 3, "lessonId", 9)).code);
        assertEquals(List.of(), offline("list", Map.of("accountId", 0)).result);
    }

    @Test
    public void tamperedVideoIsRefused() throws Exception {
        offline("download", download(1, "/video.mp4"));
        File stored = new File(activity.getFilesDir(), "offline_videos/3/1.tkv");
        try (RandomAccessFile file = new RandomAccessFile(stored, "rw")) {
            // prepare does not catch the flipped byte, because it only checks the header, the
            // record framing and the trailer; the damage only surfaces when the stream is read.
            file.seek(3 * 1024 * 1024);
            int value = file.read();
            file.seek(3 * 1024 * 1024);
            file.write(value ^ 1);
        }
        Uri uri = Uri.parse((String) offline("prepare", Map.of("accountId", 3, "lessonId", 1)).result);
        assertThrows(Exception.class, () -> read(uri));
        // The session is looked up in the provider's static sessions map by the URI's second path
        // segment, so its index can be read directly.
        PlaybackSession session = (PlaybackSession) OfflineVideoStreamingProvider.sessions.get(uri.getPathSegments().get(1));
        try (EncryptedFileSource source = new EncryptedFileSource(session.source)) {
            byte[] out = new byte[16];
            source.read(0, 16, out);
            // A read that reaches the damaged data throws, yet reads at offset 0 still return the
            // right bytes before and after it, so one failed read does not break the source.
            assertThrows(Exception.class, () -> source.read(3 * 1024 * 1024, 16, out));
            source.read(0, 16, out);
            assertArrayEquals(java.util.Arrays.copyOf(VIDEO, 16), out);
        }

        try (RandomAccessFile file = new RandomAccessFile(stored, "rw")) {
            // Cutting the last byte shortens the trailer's tag, so building the index fails and
            // prepare reports OFFLINE_PLAYBACK_FAILED.
            file.setLength(file.length() - 1);
        }
        assertEquals("OFFLINE_PLAYBACK_FAILED", offline("prepare", Map.of("accountId", 3, "lessonId", 1)).code);
    }

    @Test
    public void legacyFilesAreDecryptedToTheCacheAndCleanedUp() throws Exception {
        // Writes the older format by hand: one byte holding the IV length, then the IV, then the
        // GCM output for the first 1000 bytes under the offline video key.
        File legacy = activity.getVideoFile(3, 4);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, MainActivity.getOfflineVideoKey());
        byte[] sealed = cipher.doFinal(VIDEO, 0, 1000);
        try (OutputStream output = Files.newOutputStream(legacy.toPath())) {
            output.write(cipher.getIV().length);
            output.write(cipher.getIV());
            output.write(sealed);
        }
        String path = (String) offline("prepare", Map.of("accountId", 3, "lessonId", 4)).result;
        File copy = new File(path);
        // Such a file is decrypted to a cache copy named by account and lesson, and prepare
        // returns its path instead of a content URI.
        assertEquals(new File(activity.getCacheDir(), "offline_video_playback/3_4.mp4"), copy);
        assertArrayEquals(java.util.Arrays.copyOf(VIDEO, 1000), Files.readAllBytes(copy.toPath()));
        offline("cleanupPrepared", Map.of("path", path));
        assertFalse(copy.exists());

        try (RandomAccessFile file = new RandomAccessFile(legacy, "rw")) {
            // A legacy file of 16 MiB plus one byte is refused, and the failure message must
            // contain the given text.
            file.setLength(16L * 1024 * 1024 + 1);
        }
        AppStart.Reply tooLarge = offline("prepare", Map.of("accountId", 3, "lessonId", 4));
        assertEquals("OFFLINE_PLAYBACK_FAILED", tooLarge.code);
        assertTrue(tooLarge.message.contains("صيغة قديمة"));
    }

    @Test
    public void cleanupPreparedEndsStreamSessionsAndLeavesForeignFiles() throws Exception {
        offline("download", download(1, "/video.mp4"));
        Uri uri = Uri.parse((String) offline("prepare", Map.of("accountId", 3, "lessonId", 1)).result);
        // cleanupPrepared also accepts a content URI and ends its stream session, while a path
        // outside the app's cache copies is left on disk.
        offline("cleanupPrepared", Map.of("path", uri.toString()));
        assertThrows(Exception.class, () -> read(uri));
        File foreign = File.createTempFile("keep", ".mp4");
        offline("cleanupPrepared", Map.of("path", foreign.getPath()));
        assertTrue(foreign.exists());
    }

    @Test
    public void providerRefusesWritesAndForeignUris() throws Exception {
        offline("download", download(1, "/video.mp4"));
        Uri uri = Uri.parse((String) offline("prepare", Map.of("accountId", 3, "lessonId", 1)).result);
        // setupContentProvider creates a separate provider instance under the same authority,
        // which still serves the session held in the static sessions map.
        OfflineVideoStreamingProvider provider = Robolectric.setupContentProvider(
            OfflineVideoStreamingProvider.class, "com.ixmetix.takamol_app.offlinevideo");
        assertThrows(UnsupportedOperationException.class, () -> provider.delete(uri, null, null));
        assertThrows(UnsupportedOperationException.class, () -> provider.insert(uri, null));
        assertThrows(UnsupportedOperationException.class, () -> provider.update(uri, null, null, null));
        Uri otherName = Uri.parse(uri.toString().replace("video.mp4", "video.mkv"));
        // getType rejects a URI whose file name does not match the session's name.
        assertThrows(IllegalArgumentException.class, () -> provider.getType(otherName));
        try (InputStream input = provider.openAssetFile(uri, "r").createInputStream()) {
            assertArrayEquals(java.util.Arrays.copyOf(VIDEO, 16), input.readNBytes(16));
        }
        // Only read access is served: opening for write throws FileNotFoundException, and insert,
        // update and delete are unsupported.
        assertThrows(java.io.FileNotFoundException.class, () -> provider.openFile(uri, "w"));
    }

    @Test
    public void startSecuresWindowAndClearsLeftoverCopies() throws Exception {
        File leftover = new File(activity.getCacheDir(), "offline_video_playback/3_1.mp4");
        leftover.getParentFile().mkdirs();
        Files.write(leftover.toPath(), new byte[]{1});
        // A second launch must delete leftover copies in offline_video_playback and set
        // FLAG_SECURE on the window.
        MainActivity restarted = AppStart.launch();
        assertFalse(leftover.exists());
        assertTrue((restarted.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }
}
