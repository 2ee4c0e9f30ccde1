// Stands in for a window library's source of window layout information.
package unnamed;

public interface LayoutBackend {
}
