// Stands in for Guava's Function: maps one element to what a view shows for it.
package unnamed;

public interface Transform {
    Object apply(Object value);
}
