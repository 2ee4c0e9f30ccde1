// Stands in for the Flutter method channel's result callback (MethodChannel.Result), which the
// codec's handler knows as l80.
package unnamed;

public interface ReplyChannel extends l80 {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();

    @Override
    default void d(Object result) {
        success(result);
    }
}
