// Stands in for a media library's playback error: a cause with an error code.
package unnamed;

public class PlaybackException extends Exception {
    public final int errorCode;

    public PlaybackException(Throwable cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }
}
