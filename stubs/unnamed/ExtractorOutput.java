// Stands in for a media library's extractor output: the tracks, samples and seek map an extractor yields.
package unnamed;

public interface ExtractorOutput {
    void format(int trackId, Format format);

    void sample(int trackId, long timeUs, byte[] data);

    void endTracks();

    void seekMap(UnseekableSeekMap seekMap);
}
