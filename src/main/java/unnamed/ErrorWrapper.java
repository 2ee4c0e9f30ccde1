/*
 * Playback exception that passes its cause and error code straight to PlaybackException.
 */
package unnamed;

public final class ErrorWrapper extends PlaybackException {

    public ErrorWrapper(Exception cause, int errorCode) {
        super(cause, errorCode);
    }

}
