// Stands in for the when-table of DataStore's PreferencesSerializer: Value case ordinal to branch.
package unnamed;

public final class WhenMappings {
    private WhenMappings() {
    }

    // Ordinals follow PreferenceValue's cases (field numbers 1..8, then not set); branches are
    // 1 bool, 2 float, 3 double, 4 int, 5 long, 6 string, 7 string set, 8 bytes, 9 not set.
    public static final int[] VALUE_CASE = {1, 2, 4, 5, 6, 7, 3, 8, 9};
}
