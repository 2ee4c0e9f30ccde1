// Stands in for a library's registry of listeners.
package unnamed;

public interface Registry {
}
