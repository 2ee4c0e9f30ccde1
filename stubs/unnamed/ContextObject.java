// Stands in for the Flutter method call (MethodCall): a method name and its arguments.
package unnamed;

import android.content.Context;

import java.util.Map;

public final class ContextObject {
    public final String method;
    public final Object arguments;
    public final Context context;
    public final int kind;

    public ContextObject(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
        this.context = null;
        this.kind = 0;
    }

    /** The form ContextFactory builds: a context and the kind it was made for. */
    public ContextObject(Context context, int kind) {
        this.method = null;
        this.arguments = null;
        this.context = context;
        this.kind = kind;
    }

    /** The named entry of map arguments; null when there are no arguments. */
    public Object argument(String key) {
        if (arguments == null) {
            return null;
        }
        if (arguments instanceof Map) {
            return ((Map<?, ?>) arguments).get(key);
        }
        // Flutter's MethodCall also reads JSONObject arguments by key; here they throw
        // ClassCastException.
        throw new ClassCastException("Arguments are not a map: " + arguments);
    }
}
