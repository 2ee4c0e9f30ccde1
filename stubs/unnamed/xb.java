// Stands in for kotlin-stdlib's toSet; hands on to it.
package unnamed;

import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class xb {
    private xb() {
    }

    public static Set f0(Iterable items) {
        return CollectionsKt.toSet(items);
    }
}
