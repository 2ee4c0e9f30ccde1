// Stands in for kotlin-stdlib's error(): throws IllegalStateException with the message.
package unnamed;

public final class ai {
    private ai() {
    }

    public static void h(String message) {
        throw new IllegalStateException(message);
    }
}
