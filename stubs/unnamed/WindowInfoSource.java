// Stands in for a window library's window-information tracker interface.
package unnamed;

public interface WindowInfoSource {
}
