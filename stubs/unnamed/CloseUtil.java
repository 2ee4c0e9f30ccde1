// Stands in for Guava's checkArgument and kotlin-stdlib's areEqual (handed on to it) and Boolean.hashCode.
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class CloseUtil {
    private CloseUtil() {
    }

    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static int hashOf(boolean value) {
        return Boolean.hashCode(value);
    }
}
