// Stands in for the media library's MediaChunkIterator: next() moves on and tells whether there is an element.
package unnamed;

public interface LongIterator {
    boolean next();
}
