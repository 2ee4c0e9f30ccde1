// Stands in for ReLinker's ZipFileInZipEntry: an open APK and the library entry found in it.
package unnamed;

import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipFileInZipEntry {
    public ZipFile zipFile;
    public ZipEntry zipEntry;
}
