// Stands in for the Flutter error envelope exception (FlutterException): code, message and details.
package unnamed;

public final class FlutterException extends RuntimeException {
    public final String code;
    public final Object details;

    public FlutterException(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
