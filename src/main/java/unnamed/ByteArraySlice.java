/*
 * Read-only view of a window inside a shared byte array: offset and length choose the bytes that
 * size, byteAt and internalByteAt expose. Index 0 of the view is bytes[offset].
 */
package unnamed;

public final class ByteArraySlice extends ImmutableBytes {
    public final int offset;
    public final int length;

    public ByteArraySlice(byte[] bytes, int offset, int length) {
        super(bytes);
        // The end passed is offset + length, checked against the whole array before the fields are
        // set.
        checkRange(offset, offset + length, bytes.length);
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final byte byteAt(int i) {
        int length = this.length;
        // One sign test covers both i < 0 and i >= length.
        if (((length - (i + 1)) | i) < 0) {
            // Example: length 4 and i 4 gives 4 - 5 = -1, so the test fails and this branch
            // reports the index as past the length.
            if (i < 0) {
                throw new ArrayIndexOutOfBoundsException(TextUtil.concat("Index < 0: ", i));
            }
            throw new ArrayIndexOutOfBoundsException(TextUtil.concatPair(i, length, "Index > length: ", ", "));
        }
        return this.bytes[this.offset + i];
    }

    @Override
    public final void copyToInternal(byte[] bArr, int i) {
        // Copies i bytes from the window start to the start of bArr, without a bounds test of its
        // own.
        System.arraycopy(this.bytes, this.offset, bArr, 0, i);
    }

    @Override
    public final int getOffsetIntoBytes() {
        return this.offset;
    }

    @Override
    public final byte internalByteAt(int i) {
        // Unlike byteAt, no range check; callers must keep i within the window.
        return this.bytes[this.offset + i];
    }

    @Override
    public final int size() {
        return this.length;
    }
}
