// Stands in for kotlin-stdlib's file tree walk iterator: every file under the root, the root last.
package unnamed;

import java.io.File;
import java.util.Iterator;

public final class FileIterator implements Iterator<File> {
    private final Iterator<File> files;

    public FileIterator(SequenceFactory walk) {
        this.files = walk.walk.iterator();
    }

    @Override
    public boolean hasNext() {
        return files.hasNext();
    }

    @Override
    public File next() {
        return files.next();
    }
}
