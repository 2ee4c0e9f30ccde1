// Stands in for the Flutter method call result (MethodChannel.Result); d is success.
package unnamed;

public interface l80 {
    void d(Object result);
}
