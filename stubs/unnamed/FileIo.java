// Stands in for kotlin-stdlib's file helpers (writing text, a file's extension); hands on to them.
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import kotlin.io.FilesKt;

public final class FileIo {
    private FileIo() {
    }

    public static void writeText(OutputStream output, String text, Charset charset) throws IOException {
        FilesKt.writeTextImpl(output, text, charset);
    }

    public static String getExtension(File file) {
        return FilesKt.getExtension(file);
    }
}
