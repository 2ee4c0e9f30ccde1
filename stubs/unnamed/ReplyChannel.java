// Stands in for the Flutter method channel's result callback (MethodChannel.Result).
package unnamed;

public interface ReplyChannel {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
