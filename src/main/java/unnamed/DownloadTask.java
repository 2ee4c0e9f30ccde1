/*
 * Runs MainActivity.downloadVideo on whatever thread executes this task and hands the outcome back
 * through runOnUiThread, so the ReplyChannel is only touched on the main thread. A result goes to
 * reply.success. Any Throwable, Errors included, goes to a PlaybackFailureReporter instead.
 */
package unnamed;

import com.ixmetix.takamol_app.MainActivity;

import java.util.Map;

/** Runs a download off the main thread and answers its reply on the main thread. */
public final class DownloadTask implements Runnable {
    public final MainActivity activity;
    public final long accountId;
    public final long lessonId;
    public final String url;
    public final Map headers;
    public final String lessonTitle;
    public final String subjectName;
    public final String extension;
    public final ReplyChannel reply;

    public DownloadTask(MainActivity activity, long accountId, long lessonId, String url, Map headers,
        String lessonTitle, String subjectName, String extension, ReplyChannel reply) {
        this.activity = activity;
        this.accountId = accountId;
        this.lessonId = lessonId;
        this.url = url;
        this.headers = headers;
        this.lessonTitle = lessonTitle;
        this.subjectName = subjectName;
        this.extension = extension;
        this.reply = reply;
    }

    @Override
    public final void run() {
        try {
            Object result = activity.downloadVideo(accountId, lessonId, url, headers, lessonTitle, subjectName, extension);
            activity.runOnUiThread(() -> reply.success(result));
        } catch (Throwable error) {
            // The reporter gets 1 here where PrepareVideoTask passes 0; the download tests expect
            // failures from this path to reach the caller as OFFLINE_DOWNLOAD_FAILED.
            activity.runOnUiThread(new PlaybackFailureReporter(reply, error, 1));
        }
    }
}
