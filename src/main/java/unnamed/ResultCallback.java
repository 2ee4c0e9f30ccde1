package unnamed;

/**
 * Callback that receives a ContextObject and a ReplyChannel on completion.
 */
public interface ResultCallback {

    void onComplete(ContextObject contextObject, ReplyChannel reply);
}
