// Stands in for a media library's extractor of samples from a container stream.
package unnamed;

public interface Extractor {
    boolean sniff(ExtractorInput input);

    void init(ExtractorOutput output);

    void seek(long position, long timeUs);

    void release();

    int read(ExtractorInput input, PositionHolder seekPosition) throws Exception;
}
