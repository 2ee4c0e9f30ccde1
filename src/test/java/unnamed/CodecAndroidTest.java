/*
 * Robolectric tests for CodecUtils helpers that need Android types: finding a named native library
 * in the base APK and its splits, listing the ABIs that carry it, and marshalling a Bundle that a
 * Parcel reads back. The APKs are small zip files made in a temporary folder. The Context is a
 * wrapper that only answers getApplicationInfo.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Parcel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import com.google.common.collect.ImmutableList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodecAndroidTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String apk(String... entries) throws IOException {
        File file = folder.newFile();
        // Each entry's content is its own name, so reading an entry back shows exactly which one
        // was found.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(entry.getBytes());
            }
        }
        return file.getPath();
    }

    private static Context context(ApplicationInfo info) {
        // The base context is null, so only getApplicationInfo works; the helpers under test must
        // need nothing else from the context.
        return new ContextWrapper(null) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                return info;
            }
        };
    }

    @Test
    public void findsNativeLibraryInApkAndSplits() throws Exception {
        ApplicationInfo info = new ApplicationInfo();
        info.sourceDir = apk("lib/armeabi-v7a/libx.so", "lib/arm64-v8a/libx.so", "lib/arm64-v8a/liby.so");
        Context context = context(info);
        // With no splits set, only the base APK path is returned.
        assertArrayEquals(new String[]{info.sourceDir}, CodecUtils.getApkPaths(context));
        info.splitSourceDirs = new String[]{apk("lib/x86/libx.so")};
        // The logger only formats its message; nothing from it is checked.
        ReLinkerLogger log = (format, args) -> String.format(format, args);

        // The base APK is searched before the split, and there the given ABI order decides.
        ZipFileInZipEntry found = CodecUtils.findNativeLibrary(context, new String[]{"x86", "arm64-v8a", "armeabi-v7a"}, "libx.so", log);
        // The caller must close the returned ZipFile, which is done here with try-with-resources.
        try (ZipFile zip = found.zipFile) {
            assertEquals(info.sourceDir, zip.getName());
            ZipEntry entry = found.zipEntry;
            assertEquals("lib/arm64-v8a/libx.so", new String(zip.getInputStream(entry).readAllBytes()));
        }
        // x86 exists only in the split, so the library is found there.
        found = CodecUtils.findNativeLibrary(context, new String[]{"x86"}, "libx.so", log);
        try (ZipFile zip = found.zipFile) {
            assertEquals(info.splitSourceDirs[0], zip.getName());
        }
        // An ABI that no APK has gives null rather than an exception.
        assertNull(CodecUtils.findNativeLibrary(context, new String[]{"mips"}, "libx.so", log));

        // ABIs are gathered across the base and split APKs and compared as sets, so their order is
        // not checked; liby.so is only in arm64-v8a.
        assertEquals(new HashSet<>(Arrays.asList("armeabi-v7a", "arm64-v8a", "x86")),
            new HashSet<>(Arrays.asList(CodecUtils.listLibAbis(context, "libx.so"))));
        assertArrayEquals(new String[]{"arm64-v8a"}, CodecUtils.listLibAbis(context, "liby.so"));
    }

    @Test
    public void marshalledBundleReadsBack() {
        byte[] bytes = CodecUtils.marshallBundles(5000L, ImmutableList.of("first", "second"));
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        Bundle bundle = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();
        // The marshalled Bundle holds the long under d and a list under c with one Bundle per
        // string, its text stored under text.
        assertEquals(5000L, bundle.getLong("d"));
        ArrayList<Bundle> cues = bundle.getParcelableArrayList("c", Bundle.class);
        assertEquals(2, cues.size());
        assertEquals("second", cues.get(1).getCharSequence("text").toString());
    }
}
