// Stands in for a media library's seek map of a stream that cannot seek.
package unnamed;

public final class UnseekableSeekMap {
    public final long durationUs;

    public UnseekableSeekMap(long durationUs) {
        this.durationUs = durationUs;
    }
}
