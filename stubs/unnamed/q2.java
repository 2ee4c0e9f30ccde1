// Stands in for a library holder of two values: a method call (name m, arguments n) or an open zip and its entry.
package unnamed;

public final class q2 {
    public Object m;
    public Object n;

    public q2(int kind, Object m, Object n) {
        this.m = m;
        this.n = n;
    }

    /** An empty holder; the caller sets m and n. */
    public q2(int kind, boolean flag) {
    }
}
