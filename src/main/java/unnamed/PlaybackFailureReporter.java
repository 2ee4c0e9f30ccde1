/*
 * Runnable that reports one failure to a ReplyChannel with a single error call. Kind 0 uses the
 * code OFFLINE_PLAYBACK_FAILED and any other kind uses OFFLINE_DOWNLOAD_FAILED. The throwable's
 * message is sent when it has one; otherwise an Arabic fallback text for that case is sent.
 */
package unnamed;

import com.ixmetix.takamol_app.MainActivity;

public final class PlaybackFailureReporter implements Runnable {

    public final int kind;
    public final ReplyChannel callback;
    public final Throwable error;


    @Override
    public final void run() {
        final int kind = this.kind;
        switch (kind) {
            case 0: {
                int marker = MainActivity.companionMarker;
                Throwable playbackError = this.error;
                String message = playbackError.getMessage();
                if (message == null) {
                    message = "تعذر تشغيل الفيديو المحمل.";
                }

                // The third argument, the details, is always null.
                this.callback.error("OFFLINE_PLAYBACK_FAILED", message, null);
                return;
            }
            default: {
                int marker = MainActivity.companionMarker;
                Throwable downloadError = this.error;
                String message = downloadError.getMessage();
                if (message == null) {
                    message = "تعذر تنزيل الفيديو للمشاهدة دون اتصال.";
                }

                this.callback.error("OFFLINE_DOWNLOAD_FAILED", message, null);
                return;
            }
        }
    }

    /**
     * The argument order (callback, error, kind) differs from the order in which the fields are
     * declared.
     */
    public PlaybackFailureReporter(ReplyChannel callback, Throwable error, int kind) {
        super();
        this.kind = kind;
        this.callback = callback;
        this.error = error;
    }
}
