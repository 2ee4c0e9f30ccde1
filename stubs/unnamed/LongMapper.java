// Stands in for a library callback that maps one long value to another.
package unnamed;

public interface LongMapper {
    long map(long value);
}
