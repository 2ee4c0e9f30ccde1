// Stands in for a media library's media format: MIME type, sample rate and channel count.
package unnamed;

public final class Format {
    public final String mimeType;
    public final int sampleRate;
    public final int channelCount;

    public Format(String mimeType, int sampleRate, int channelCount) {
        this.mimeType = mimeType;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }

    @Override
    public String toString() {
        // Shorter than the library's Format.toString, which also lists the id, label, codecs,
        // bitrate and more.
        return "Format(" + mimeType + ", " + sampleRate + ", " + channelCount + ")";
    }
}
