/*
 * Checked exception with no message of its own, optionally wrapping a cause.
 */
package unnamed;

public final class StreamException extends Exception {


    public StreamException() {
        super();
    }

    public StreamException(Throwable cause) {
        super(cause);
    }

}
