// Stands in for kotlin-stdlib's error(): throws IllegalStateException with the message.
package unnamed;

public final class Logger {
    private Logger() {
    }

    public static void error(String message) {
        throw new IllegalStateException(message);
    }
}
