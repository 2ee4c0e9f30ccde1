// Stands in for a library's reader of the application-wide context from any context.
package unnamed;

import android.content.Context;

public final class ContextSingletons {
    private ContextSingletons() {
    }

    public static Context fromContext(Context context) {
        return context.getApplicationContext();
    }
}
