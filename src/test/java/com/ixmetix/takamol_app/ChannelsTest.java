/*
 * Robolectric tests that send method calls through AppStart.call to a launched MainActivity and
 * check the replies of the build number, secure storage and file opener channels. ok asserts that
 * the reply has no error code and returns its result, while errorCode returns only the code. Each
 * test therefore states whether it expects success or one specific failure.
 */
package com.ixmetix.takamol_app;

import static com.ixmetix.takamol_app.AppStart.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    private MainActivity activity;

    @Before
    public void launch() {
        activity = AppStart.launch();
    }

    private Object ok(String channel, String method, Object arguments) throws Exception {
        AppStart.Reply reply = call(activity, channel, method, arguments);
        // The reply's text is the assertion message, so a failure shows the whole reply.
        assertNull(reply.toString(), reply.code);
        return reply.result;
    }

    private String errorCode(String channel, String method, Object arguments) throws Exception {
        return call(activity, channel, method, arguments).code;
    }

    @Test
    public void buildNumberIsTheManifestVersionCode() throws Exception {
        // The build number comes back as a long, so the expected value is 12L rather than 12.
        assertEquals(12L, ok("build_number", "getBuildNumber", null));
        // A method the channel does not know gets the notImplemented reply, not an error code.
        assertEquals("notImplemented", call(activity, "build_number", "other", null).toString());
    }

    @Test
    public void secureStorageKeepsValuesEncrypted() throws Exception {
        ok("secure_storage", "write", Map.of("key", "token", "value", "s3cret-value"));
        SharedPreferences stored = activity.getSharedPreferences("takamol_secure_storage_v1", 0);
        // The raw preference value must not contain the plain text, which shows that write stores
        // it transformed.
        assertFalse(stored.getString("token", "").contains("s3cret"));
        assertEquals("s3cret-value", ok("secure_storage", "read", Map.of("key", "token")));
        ok("secure_storage", "delete", Map.of("key", "token"));
        // After delete, read reports the missing key as null rather than as an error.
        assertNull(ok("secure_storage", "read", Map.of("key", "token")));
    }

    @Test
    public void secureStorageRefusesBadInputAndDropsUndecryptableEntries() throws Exception {
        // A blank or absent key gives INVALID_KEY, and a write without a value gives
        // INVALID_ARGUMENT.
        assertEquals("INVALID_KEY", errorCode("secure_storage", "read", Map.of("key", " ")));
        assertEquals("INVALID_KEY", errorCode("secure_storage", "delete", Map.of()));
        assertEquals("INVALID_ARGUMENT", errorCode("secure_storage", "write", Map.of("key", "token")));
        SharedPreferences stored = activity.getSharedPreferences("takamol_secure_storage_v1", 0);
        // Plants one value that has a separator but does not decrypt and one with no separator at
        // all; commit writes them before the reads run.
        stored.edit().putString("broken", "AAAAAAAAAAAAAAAA:AAAAAAAAAAAAAAAAAAAAAA==").putString("plain", "no-separator").commit();
        assertNull(ok("secure_storage", "read", Map.of("key", "broken")));
        assertNull(ok("secure_storage", "read", Map.of("key", "plain")));
        // Reading either entry returns null and also removes it from the preferences.
        assertFalse(stored.contains("broken") || stored.contains("plain"));
    }

    @Test
    public void openFileStartsViewerWithReadableContentUri() throws Exception {
        File file = new File(activity.getFilesDir(), "docs/lesson.pdf");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4});
        ok("file_opener", "openFile", Map.of("path", file.getPath()));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/pdf", intent.getType());
        // A file under the files directory maps to the file provider's files path with the same
        // relative path.
        assertEquals("content://com.ixmetix.takamol_app.fileprovider/files/docs/lesson.pdf", intent.getData().toString());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver must return the file's bytes, so the URI is
        // actually served and not just built.
        try (InputStream input = activity.getContentResolver().openInputStream(intent.getData())) {
            assertArrayEquals(new byte[]{1, 2, 3, 4}, input.readAllBytes());
        }

        File unknown = new File(activity.getCacheDir(), "notes.zzq");
        Files.write(unknown.toPath(), new byte[]{5});
        ok("file_opener", "openFile", Map.of("path", unknown.getPath()));
        // An extension with no known MIME type falls back to application/octet-stream.
        assertEquals("application/octet-stream", shadowOf(activity).getNextStartedActivity().getType());
    }

    @Test
    public void openFileRefusesMissingBlankAndForeignPaths() throws Exception {
        assertEquals("INVALID_PATH", errorCode("file_opener", "openFile", Map.of("path", "")));
        File missing = new File(activity.getFilesDir(), "missing.pdf");
        // A missing file and a file outside the app's directories both give OPEN_FILE_ERROR, and
        // no viewer is started for any refused path.
        assertEquals("OPEN_FILE_ERROR", errorCode("file_opener", "openFile", Map.of("path", missing.getPath())));
        File foreign = File.createTempFile("foreign", ".txt");
        assertEquals("OPEN_FILE_ERROR", errorCode("file_opener", "openFile", Map.of("path", foreign.getPath())));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
