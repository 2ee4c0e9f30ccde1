// Stands in for the Flutter method call handler (MethodCallHandler).
package unnamed;

public interface n80 {
    void i(q2 call, l80 result);
}
