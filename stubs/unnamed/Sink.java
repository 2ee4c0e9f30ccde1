// Stands in for a media library's owner that takes released output buffers back.
package unnamed;

public interface Sink {
    void recycle(DelegatingTrack track);
}
