// Stands in for kotlin-stdlib's require() failures: throws IllegalArgumentException with the message.
package unnamed;

public final class Logger3 {
    private Logger3() {
    }

    public static void error(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
