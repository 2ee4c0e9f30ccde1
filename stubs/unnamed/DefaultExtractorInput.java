// Stands in for a media library's extractor input, here over bytes held in memory.
package unnamed;

public final class DefaultExtractorInput implements ExtractorInput {
    private final byte[] data;
    private int position;
    // Where the next peek starts, counted from the read position.
    public int peekBufferPosition;

    public DefaultExtractorInput(byte[] data) {
        this.data = data;
    }

    @Override
    public int read(byte[] target, int offset, int length) {
        int count = Math.min(length, data.length - position);
        if (count <= 0) {
            return -1;
        }
        System.arraycopy(data, position, target, offset, count);
        position += count;
        peekBufferPosition = Math.max(0, peekBufferPosition - count);
        return count;
    }

    // Peeking past the end throws IndexOutOfBoundsException, unless allowEndOfInput, which gives false.
    public boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) {
        int start = position + peekBufferPosition;
        // The real input gives false only when no byte is left and throws EOFException for a peek
        // cut short; here any short peek gives false.
        if (allowEndOfInput && start + length > data.length) {
            return false;
        }
        System.arraycopy(data, start, target, offset, length);
        peekBufferPosition += length;
        return true;
    }

    @Override
    public void peekFully(byte[] target, int offset, int length) {
        peekFully(target, offset, length, false);
    }

    public boolean advancePeekPosition(int length, boolean allowEndOfInput) {
        if (allowEndOfInput && position + peekBufferPosition + length > data.length) {
            return false;
        }
        peekBufferPosition += length;
        return true;
    }

    @Override
    public void advancePeekPosition(int length) {
        advancePeekPosition(length, false);
    }

    @Override
    public void resetPeekPosition() {
        peekBufferPosition = 0;
    }

    @Override
    public long getLength() {
        return data.length;
    }
}
