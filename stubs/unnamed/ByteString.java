// Stands in for protobuf-lite's ByteString: an immutable run of bytes.
package unnamed;

import java.util.Arrays;

public abstract class ByteString {
    public static ByteString copyFrom(byte[] bytes, int offset, int length) {
        // An end past the array gives zero padding here, where protobuf throws
        // IndexOutOfBoundsException.
        return new ImmutableBytes(Arrays.copyOfRange(bytes, offset, offset + length));
    }

    static void checkRange(int start, int end, int size) {
        if ((start | end - start | size - end) < 0) {
            throw new IndexOutOfBoundsException("Range " + start + ".." + end + " outside 0.." + size);
        }
    }

    public abstract int size();

    public abstract byte byteAt(int index);

    public abstract void copyToInternal(byte[] target, int count);

    // Copies the first count bytes into target.
    public final void copyTo(byte[] target, int count) {
        copyToInternal(target, count);
    }
}
