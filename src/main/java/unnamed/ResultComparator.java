/*
 * Compares by downloadedAt with the arguments swapped, so larger values sort first; compareValues
 * ranks null below any value, so entries without downloadedAt sort last.
 */
package unnamed;

import java.util.Comparator;
import java.util.Map;

import kotlin.comparisons.ComparisonsKt;

/** Orders offline video metadata maps newest download first. */
public final class ResultComparator implements Comparator<Object> {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(
            (Comparable) ((Map) second).get("downloadedAt"),
            (Comparable) ((Map) first).get("downloadedAt")
        );
    }
}
