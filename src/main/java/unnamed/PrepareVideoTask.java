/*
 * Calls MainActivity.preparePlayback on the executing thread and sends either the returned string,
 * or any Throwable wrapped in a PlaybackFailureReporter, back to reply on the main thread.
 */
package unnamed;

import com.ixmetix.takamol_app.MainActivity;

/** Prepares a lesson for playback off the main thread and answers its reply on the main thread. */
public final class PrepareVideoTask implements Runnable {
    public final MainActivity activity;
    public final long accountId;
    public final long lessonId;
    public final ReplyChannel reply;

    public PrepareVideoTask(MainActivity activity, long accountId, long lessonId, ReplyChannel reply) {
        this.activity = activity;
        this.accountId = accountId;
        this.lessonId = lessonId;
        this.reply = reply;
    }

    @Override
    public final void run() {
        try {
            // The tests show this is a content URI for a stream session, or a cache file path for
            // the older file format.
            String result = activity.preparePlayback(accountId, lessonId);
            activity.runOnUiThread(() -> reply.success(result));
        } catch (Throwable error) {
            activity.runOnUiThread(new PlaybackFailureReporter(reply, error, 0));
        }
    }
}
