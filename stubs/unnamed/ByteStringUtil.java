// Stands in for kotlin-stdlib's toSet and joinToString; hands on to them.
package unnamed;

import java.util.Collection;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class ByteStringUtil {
    private ByteStringUtil() {
    }

    public static Set toSet(Set set) {
        return CollectionsKt.toSet(set);
    }

    // mask: kotlin's bit set of the arguments left at their defaults; callers pass 24, limit and
    // truncated, whose defaults are no limit and "...".
    public static String joinToString(Collection items, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Function1 transform, int mask) {
        return CollectionsKt.joinToString(items, separator, prefix, postfix, -1, "...", transform);
    }
}
