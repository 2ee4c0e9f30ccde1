/*
 * Bundles a registry, an executor and a listener held only through a WeakReference, so the
 * listener can be garbage-collected while this entry stays reachable.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

public final class ExecutorListener {
    public final WeakReference listenerRef;
    public final Executor executor;
    public final Registry registry;

    public ExecutorListener(Registry registry, Listener listener, Executor executor) {
        this.registry = registry;
        this.listenerRef = new WeakReference(listener);
        this.executor = executor;
    }
}
