// Stands in for kotlin-stdlib's require(): a failed requirement.
package unnamed;

public final class z30 {
    private z30() {
    }

    public static void i(String message) {
        throw new IllegalArgumentException(message);
    }
}
