// Stands in for ReLinker's instance log: a format string and its arguments.
package unnamed;

public interface ReLinkerLogger {
    void log(String format, Object... args);
}
