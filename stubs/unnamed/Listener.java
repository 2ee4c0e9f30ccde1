// Stands in for a library's listener interface.
package unnamed;

public interface Listener {
}
