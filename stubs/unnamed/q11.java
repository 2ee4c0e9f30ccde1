// Stands in for a media library's metadata decoder type, with kotlin-stdlib's copyOfRange bounds check.
package unnamed;

public interface q11 {
    // The check kotlin's copyOfRange makes before Arrays.copyOfRange (not callable from Java there).
    static void m(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }
}
