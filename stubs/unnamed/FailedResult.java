// Stands in for kotlin-stdlib's Result failure: holds the error a runCatching block threw.
package unnamed;

public final class FailedResult {
    public final Throwable exception;

    public FailedResult(Throwable exception) {
        this.exception = exception;
    }
}
