package unnamed;

/**
 * Handler of a channel's method calls: receives each ContextObject call and answers on its ReplyChannel.
 */
public interface ResultCallback {

    void onMethodCall(ContextObject contextObject, ReplyChannel reply);
}
