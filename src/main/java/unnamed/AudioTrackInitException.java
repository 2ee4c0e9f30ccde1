package unnamed;

/**
 * Raised when an AudioTrack cannot be set up; the message lists the four config numbers and the
 * format.
 */
public final class AudioTrackInitException extends Exception {

    public final boolean recoverable;

    public AudioTrackInitException(
            int sampleRate,
            int channelCount,
            int bufferSize,
            int state,
            Format format,
            boolean isInput,
            StreamException cause) {
        super(
            "AudioTrack init failed 0 Config("
                + sampleRate
                + ", "
                + channelCount
                + ", "
                + bufferSize
                + ", "
                + state
                + ") "
                + format
                + (isInput ? " (recoverable)" : ""),
            cause
        );

        // Matches the flag that adds the "(recoverable)" suffix to the message.
        this.recoverable = isInput;
    }
}
