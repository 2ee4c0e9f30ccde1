// Stands in for DataStore's preferences proto StringSet {repeated string strings = 1}.
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class StringSet extends MessageLite {
    final ProtobufList strings = new ProtobufList();

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new StringSet());
    }

    /**
     * Null values are added as they come in this stub, unlike protobuf-lite, whose addAll throws
     * NullPointerException on a null element.
     */
    public static void addAllStrings(StringSet message, Iterable values) {
        for (Object value : values) {
            message.strings.add(value);
        }
    }

    public ProtobufList getStringsList() {
        return strings;
    }

    @Override
    void writeFields(CodedOutputStream out) throws IOException {
        for (Object value : strings) {
            out.field(1, value);
        }
    }

    static StringSet parse(ByteBuffer in) throws InvalidProtocolBufferException {
        StringSet message = new StringSet();
        while (in.hasRemaining()) {
            int tag = (int) varint(in);
            if (tag == (1 << 3 | 2)) {
                message.strings.add(string(in));
            } else {
                skip(in, tag);
            }
        }
        return message;
    }
}
