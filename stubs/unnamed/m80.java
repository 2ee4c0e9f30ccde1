// Stands in for a library callback that maps one long value to another.
package unnamed;

public interface m80 {
    long d(long value);
}
