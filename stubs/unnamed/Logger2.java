// Stands in for kotlin-stdlib's error(): throws IllegalStateException with the message.
package unnamed;

public final class Logger2 {
    private Logger2() {
    }

    public static void error(String message) {
        Logger.error(message);
    }
}
