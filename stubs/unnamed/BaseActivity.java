// Stands in for the Flutter activity: a plain Activity that keeps the method channels registered on
// it and delivers each call from the Dart side to its channel's handler.
package unnamed;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends Activity {
    private final Map<String, ResultCallback> channels = new HashMap<>();

    public final void setMethodCallHandler(String channel, ResultCallback handler) {
        channels.put(channel, handler);
    }

    /**
     * A channel with no handler answers notImplemented; a handler that throws answers
     * error("error", message), as Flutter does.
     */
    public final void invokeMethod(String channel, ContextObject call, ReplyChannel reply) {
        ResultCallback handler = channels.get(channel);
        if (handler == null) {
            reply.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(call, reply);
        } catch (RuntimeException error) {
            // Flutter also sends the exception's stack trace with the error; here the details are
            // always null.
            reply.error("error", error.getMessage(), null);
        }
    }
}
