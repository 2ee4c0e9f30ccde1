// Stands in for a media library's bit reader over a byte array, most significant bit first.
package unnamed;

public final class ParsableBitArray {
    private final byte[] data;
    // In bits.
    private int position;

    // The array is read in place; reads are not checked against the limit.
    public ParsableBitArray(byte[] data, int limit) {
        this.data = data;
    }

    public void setPosition(int bitPosition) {
        position = bitPosition;
    }

    public int getBytePosition() {
        return position / 8;
    }

    public void skipBits(int count) {
        position += count;
    }

    public void skipBytes(int count) {
        position += count * 8;
    }

    public int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++, position++) {
            value = value << 1 | (data[position >> 3] >> (7 - (position & 7)) & 1);
        }
        return value;
    }

    /**
     * Always fills the buffer from index 0, where the library's readBytes also takes a target
     * offset.
     */
    public void readBytes(byte[] buffer, int length) {
        for (int i = 0; i < length; i++) {
            buffer[i] = (byte) readBits(8);
        }
    }
}
