/*
 * Exception for a failed audio track setup. Its message records the sample rate, channel count,
 * buffer size, state and format, and when the recoverable flag is set it also ends in "
 * (recoverable)".
 */
package unnamed;

public final class AudioTrackInitException extends Exception {

    /**
     * Set once in the constructor and always matching the suffix in the message.
     */
    public final boolean recoverable;

    public AudioTrackInitException(
            int sampleRate,
            int channelCount,
            int bufferSize,
            int state,
            Format format,
            boolean recoverable,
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
                + (recoverable ? " (recoverable)" : ""),
            cause
        );

        this.recoverable = recoverable;
    }
}
