// Stands in for protobuf-lite's MessageLite, with the wire-format reading its parsers share.
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public abstract class MessageLite {
    abstract void writeFields(CodedOutputStream out) throws IOException;

    // The serialized size; the schema argument is not used.
    public final int getSerializedSize(Object schema) throws IOException {
        return bytes().length;
    }

    public final void writeTo(CodedOutputStream out) throws IOException {
        writeFields(out);
    }

    final byte[] bytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CodedOutputStream coder = new CodedOutputStream(out, 256);
        writeFields(coder);
        coder.flush();
        return out.toByteArray();
    }

    // Readers over a little-endian buffer; running past its end throws a RuntimeException.
    static long varint(ByteBuffer in) throws InvalidProtocolBufferException {
        long value = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = in.get();
            value |= (long) (b & 0x7F) << shift;
            if (b >= 0) {
                return value;
            }
        }
        throw new InvalidProtocolBufferException("Malformed varint.");
    }

    static ByteBuffer delimited(ByteBuffer in) throws InvalidProtocolBufferException {
        int length = (int) varint(in);
        ByteBuffer field = in.slice().order(ByteOrder.LITTLE_ENDIAN);
        field.limit(length);
        in.position(in.position() + length);
        return field;
    }

    static byte[] byteArray(ByteBuffer in) throws InvalidProtocolBufferException {
        ByteBuffer field = delimited(in);
        byte[] bytes = new byte[field.remaining()];
        field.get(bytes);
        return bytes;
    }

    static String string(ByteBuffer in) throws InvalidProtocolBufferException {
        return new String(byteArray(in), StandardCharsets.UTF_8);
    }

    // Skips a field this message does not know (or knows under another wire type).
    static void skip(ByteBuffer in, int tag) throws InvalidProtocolBufferException {
        if (tag >>> 3 == 0) {
            throw new InvalidProtocolBufferException("Invalid tag.");
        }
        switch (tag & 7) {
            case 0:
                varint(in);
                break;
            case 1:
                in.position(in.position() + 8);
                break;
            case 2:
                delimited(in);
                break;
            case 5:
                in.position(in.position() + 4);
                break;
            // Groups (wire types 3 and 4) land here and throw, whereas protobuf's
            // CodedInputStream.skipField skips a start group up to its end group.
            default:
                throw new InvalidProtocolBufferException("Invalid wire type.");
        }
    }
}
