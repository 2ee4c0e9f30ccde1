// Stands in for a library's process-wide cache: the application context and a map of values by key.
package unnamed;

import android.content.Context;

import java.util.Map;

public final class SessionCache {
    public static final SingletonLock sharedLock = new SingletonLock();
    /** The one instance of the process; ContextFactory creates it under the class lock. */
    public static SessionCache instance;

    public final Context context;
    public final Map<Integer, Long> values;

    public SessionCache(Context context, Map<Integer, Long> values) {
        this.context = context;
        this.values = values;
    }
}
