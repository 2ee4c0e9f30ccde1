// Stands in for a window library's process-wide backend over the sidecar library.
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

public final class SidecarBackend implements LayoutBackend {
    public static volatile SidecarBackend globalInstance;
    public static final ReentrantLock globalLock = new ReentrantLock();

    /** Null when the sidecar library is missing or fails its checks. */
    public final SidecarAdapter adapter;

    public SidecarBackend(SidecarAdapter adapter) {
        this.adapter = adapter;
    }
}
