// Stands in for the string, hash and unboxed enum ordinal helpers the compiler split out of its callers.
package unnamed;

public final class TextUtil {
    private TextUtil() {
    }

    public static String concat(String prefix, Object value) {
        return prefix + value;
    }

    // An unboxed enum value is its ordinal plus one (0 is null).
    public static int ordinal(int value) {
        return value - 1;
    }

    public static String concatPair(int first, int second, String text, String separator) {
        return text + first + separator + second;
    }

    public static int combineHash(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }
}
