/*
 * Builds a LayoutInfoTracker for a context. The backend comes from the lazily computed extension
 * backend if it yields a value; otherwise a process-wide SidecarBackend is created once under a
 * lock and reused by later calls.
 */
package unnamed;

import android.content.Context;

import java.math.BigInteger;
import java.util.concurrent.locks.ReentrantLock;

public final class SharedCacheProvider {
    public static final SharedCacheProvider INSTANCE = new SharedCacheProvider();
    public static final LazyValue cache;
    public static final TrackerDecorator defaultOptions;

    static {
        ClassReferences.of(WindowInfoSource.class).simpleName();
        cache = new LazyValue(ExtensionBackendInit.INSTANCE);
        defaultOptions = TrackerDecorator.EMPTY;
    }

    public static LayoutInfoTracker getInstance(Context context) {
        context.getClass();
        // A null value means no extension backend is available, which leads to the sidecar
        // fallback.
        LayoutBackend backend = (LayoutBackend) cache.getValue();
        if (backend == null) {
            // Double-checked creation: the unlocked check skips the lock once the instance exists,
            // and the check repeated under the lock keeps two threads that both saw null from
            // creating two backends.
            if (SidecarBackend.globalInstance == null) {
                ReentrantLock lock = SidecarBackend.globalLock;
                lock.lock();
                try {
                    if (SidecarBackend.globalInstance == null) {
                        SidecarAdapter adapter = null;
                        try {
                            ApiVersion version = SidecarVersions.current();
                            if (version != null) {
                                ApiVersion minimum = ApiVersion.MINIMUM;
                                minimum.getClass();
                                Object value = version.bigInteger.getValue();
                                value.getClass();
                                BigInteger versionNumber = (BigInteger) value;
                                Object minimumValue = minimum.bigInteger.getValue();
                                minimumValue.getClass();
                                // The adapter is used only when the reported version, compared as
                                // a BigInteger, is at least ApiVersion.MINIMUM and the adapter's
                                // interface also validates.
                                if (versionNumber.compareTo((BigInteger) minimumValue) >= 0) {
                                    SidecarAdapter candidate = new SidecarAdapter(context);
                                    if (candidate.validateInterface()) {
                                        adapter = candidate;
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            // Sidecar is unavailable; continue without an adapter.
                        }
                        // The backend is stored even when the adapter is null, so the probe runs
                        // once per process and later calls reuse the result.
                        SidecarBackend.globalInstance = new SidecarBackend(adapter);
                    }
                } finally {
                    lock.unlock();
                }
            }
            backend = SidecarBackend.globalInstance;
            backend.getClass();
        }

        int metricsMarker = WindowMetricsHelper.initMarker;
        // A new tracker is made on every call, while the backend behind it is shared.
        LayoutInfoTracker tracker = new LayoutInfoTracker(backend);
        defaultOptions.getClass();
        return tracker;
    }
}
