// Stands in for the Flutter error envelope exception (FlutterException): code, message and details.
package unnamed;

public final class ds extends RuntimeException {
    public final String code;
    public final Object details;

    public ds(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
