// Stands in for kotlin-stdlib's Intrinsics.areEqual; hands on to it.
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class JsonConverter {
    private JsonConverter() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
