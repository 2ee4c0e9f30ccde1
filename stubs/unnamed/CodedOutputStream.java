// Stands in for protobuf-lite's CodedOutputStream: writes wire format through a buffer into a sink.
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class CodedOutputStream {
    final OutputStream sink;
    final byte[] buffer;
    // Bytes waiting in the buffer.
    public int position;

    public CodedOutputStream(OutputStream sink, int bufferSize) {
        this.sink = sink;
        this.buffer = new byte[bufferSize];
    }

    void write(int b) throws IOException {
        if (position == buffer.length) {
            flush();
        }
        buffer[position++] = (byte) b;
    }

    void varint(long value) throws IOException {
        while ((value & ~0x7FL) != 0) {
            write((int) value & 0x7F | 0x80);
            value >>>= 7;
        }
        write((int) value);
    }

    void fixed(long value, int size) throws IOException {
        for (int i = 0; i < size; i++) {
            write((int) (value >> 8 * i));
        }
    }

    // The wire type follows the value: float fixed32, double fixed64, bool/int/long varint (an int
    // sign-extended), string/message/byte string length-delimited.
    void field(int number, Object value) throws IOException {
        // Only the Java type picks the encoding, so sint fields, which protobuf zigzag-encodes,
        // and fixed32 or fixed64 fields, which it writes at fixed width, come out here as plain
        // varints.
        if (value instanceof Float) {
            varint(number << 3 | 5);
            fixed(Float.floatToRawIntBits((Float) value), 4);
        } else if (value instanceof Double) {
            varint(number << 3 | 1);
            fixed(Double.doubleToRawLongBits((Double) value), 8);
        } else if (value instanceof Boolean) {
            varint(number << 3);
            varint((Boolean) value ? 1 : 0);
        } else if (value instanceof Number) {
            varint(number << 3);
            varint(((Number) value).longValue());
        } else {
            byte[] bytes;
            if (value instanceof String) {
                bytes = ((String) value).getBytes(StandardCharsets.UTF_8);
            } else if (value instanceof MessageLite) {
                bytes = ((MessageLite) value).bytes();
            } else {
                ByteString byteString = (ByteString) value;
                bytes = new byte[byteString.size()];
                byteString.copyTo(bytes, bytes.length);
            }
            varint(number << 3 | 2);
            varint(bytes.length);
            for (byte b : bytes) {
                write(b);
            }
        }
    }

    // Flushes the buffer to the sink.
    public void flush() throws IOException {
        sink.write(buffer, 0, position);
        position = 0;
    }
}
