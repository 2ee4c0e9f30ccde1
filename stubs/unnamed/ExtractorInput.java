// Stands in for a media library's extractor input: reads, and peeks ahead without consuming.
package unnamed;

public interface ExtractorInput {
    int read(byte[] target, int offset, int length);

    void peekFully(byte[] target, int offset, int length);

    void advancePeekPosition(int length);

    void resetPeekPosition();

    long getLength();
}
