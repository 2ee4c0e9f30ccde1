// Stands in for protobuf-lite's LiteralByteString: a ByteString over a whole array.
package unnamed;

public class ImmutableBytes extends ByteString {
    public final byte[] bytes;

    public ImmutableBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public byte byteAt(int index) {
        return bytes[index];
    }

    public byte internalByteAt(int index) {
        return bytes[index];
    }

    public int getOffsetIntoBytes() {
        return 0;
    }

    /**
     * Always copies from index 0 to index 0, where the library's copyToInternal takes source and
     * target offsets.
     */
    @Override
    public void copyToInternal(byte[] target, int count) {
        System.arraycopy(bytes, 0, target, 0, count);
    }

    @Override
    public int size() {
        return bytes.length;
    }
}
