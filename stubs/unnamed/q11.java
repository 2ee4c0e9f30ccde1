// Stands in for a media library's metadata decoder type, with kotlin-stdlib's copyOfRange bounds check.
package unnamed;

import kotlin.collections.ArraysKt;

public interface q11 {
    static void m(int toIndex, int size) {
        ArraysKt.copyOfRangeToIndexCheck(toIndex, size);
    }
}
