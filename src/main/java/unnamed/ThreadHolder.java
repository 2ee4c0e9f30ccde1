/*
 * ThreadWrapper whose getThread returns the thread fixed at construction.
 */
package unnamed;

public final class ThreadHolder extends ThreadWrapper {
    public final Thread thread;

    public ThreadHolder(Thread thread) {
        this.thread = thread;
    }

    @Override
    public final Thread getThread() {
        return this.thread;
    }
}
