// Stands in for ReLinker's instance log: a format string and its arguments.
package unnamed;

public interface e1 {
    void e(String format, Object... args);
}
