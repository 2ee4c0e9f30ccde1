// Stands in for kotlin-stdlib's bottom-up file tree walk (File.walkBottomUp); hands on to it.
package unnamed;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.sequences.Sequence;

public final class SequenceFactory {
    public final Sequence<File> walk;

    public SequenceFactory(File root) {
        this.walk = FilesKt.walkBottomUp(root);
    }
}
