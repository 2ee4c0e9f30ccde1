// Stands in for kotlin-stdlib's Iterable.toList; hands on to it.
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static List toList(Iterable items) {
        return CollectionsKt.toList(items);
    }
}
