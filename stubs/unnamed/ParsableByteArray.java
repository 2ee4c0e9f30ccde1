// Stands in for a media library's byte array read from a position up to a limit, big-endian.
package unnamed;

import java.nio.charset.StandardCharsets;

public final class ParsableByteArray {
    public final byte[] data;
    public int position;
    public int limit;

    public ParsableByteArray(int size) {
        this(new byte[size], size);
    }

    public ParsableByteArray(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    /**
     * Unchecked, unlike the library, which refuses a position outside 0 to limit.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void skipBytes(int count) {
        position += count;
    }

    public int readUnsignedShort() {
        return (data[position++] & 0xff) << 8 | (data[position++] & 0xff);
    }

    public int readUnsignedInt24() {
        return readUnsignedShort() << 8 | (data[position++] & 0xff);
    }

    public long readLong() {
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value = value << 8 | (data[position++] & 0xff);
        }
        return value;
    }

    // Four bytes of which only the low 7 bits count, as ID3 sizes are written.
    public int readSynchSafeInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = value << 7 | (data[position++] & 0x7f);
        }
        return value;
    }

    // UTF-8 up to the next zero byte (or the limit); the position moves past the zero.
    public String readNullTerminatedString() {
        int end = position;
        while (end < limit && data[end] != 0) {
            end++;
        }
        String value = new String(data, position, end - position, StandardCharsets.UTF_8);
        position = end < limit ? end + 1 : end;
        return value;
    }
}
