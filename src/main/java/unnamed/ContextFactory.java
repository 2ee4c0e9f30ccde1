/*
 * Supplier that builds a context-based object chosen by kind: a value from ContextSingletons, a
 * ContextObject, a CachingWrapper around a ContextObject with a new Clock, a ContextHelper or, for
 * any other kind, a process-wide SessionCache created once. The kind is fixed at construction, so
 * a given factory always takes the same branch. Only the last branch keeps shared state, and it is
 * guarded by the SessionCache class lock.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

public final class ContextFactory implements Supplier {

    public final int kind;

    public final Context context;

    public ContextFactory(Context context, int kind) {
        this.kind = kind;

        this.context = context;
    }

    public final Object get() {
        int kind = this.kind;

        Context context = this.context;

        return switch (kind) {
            case 0 ->
                ContextSingletons.fromContext(context);
            case 1 ->
                new ContextObject(context, 10);
            case 2 -> {
                Clock clock = new Clock();

                ContextObject contextObject1 = new ContextObject(
                    context,
                    8
                );

                yield new CachingWrapper(
                    contextObject1,
                    clock
                );
            }
            case 3 ->
                new ContextHelper(
                    context
                );
            default -> {
                SingletonLock singletonLock = SessionCache.sharedLock;

                // Locking on the SessionCache class makes check-then-create atomic, so concurrent
                // callers all receive one instance.
                synchronized (SessionCache.class) {
                    if (SessionCache.instance == null) {
                        Context context1;

                        // A null context passes on as a null application context instead of being
                        // dereferenced.
                        if (context == null) {
                            context1 = null;
                        } else {
                            context1 = context.getApplicationContext();
                        }

                        // Initial table for the cache: key 0 maps to 1000000, and keys 2, 3, 4, 5,
                        // 7, 9 and 10 share one value; keys 1, 6 and 8 are absent.
                        HashMap<Integer, Long> hashMap =
                            new HashMap<>(8);

                        hashMap.put(0, 1000000L);

                        long remoteMaxValueSupplier =
                            -9223372036854775807L;

                        hashMap.put(2, remoteMaxValueSupplier);
                        hashMap.put(3, remoteMaxValueSupplier);
                        hashMap.put(4, remoteMaxValueSupplier);
                        hashMap.put(5, remoteMaxValueSupplier);
                        hashMap.put(10, remoteMaxValueSupplier);
                        hashMap.put(9, remoteMaxValueSupplier);
                        hashMap.put(7, remoteMaxValueSupplier);

                        SessionCache sessionCache =
                            new SessionCache(
                                context1,
                                hashMap
                            );

                        SessionCache.instance =
                            sessionCache;
                    }

                    yield SessionCache.instance;
                }
            }
        };
    }
}
