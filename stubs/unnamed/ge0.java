// Stands in for the helpers the compiler split out of its callers: an unboxed enum's ordinal, string concatenation.
package unnamed;

public final class ge0 {
    private ge0() {
    }

    // An unboxed enum value is its ordinal plus one (0 is null).
    public static int t(int value) {
        return value - 1;
    }

    public static String l(String prefix, Object value) {
        return prefix + value;
    }
}
