// Stands in for an injection library's provider: get() answers the object it stands for.
package unnamed;

public interface Supplier {
    Object get();
}
