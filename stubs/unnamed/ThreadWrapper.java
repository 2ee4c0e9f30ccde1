// Stands in for a library's source of a thread.
package unnamed;

public abstract class ThreadWrapper {
    public abstract Thread getThread();
}
