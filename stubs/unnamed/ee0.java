// Stands in for DataStore's preferences proto StringSet {repeated string strings = 1}.
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class ee0 extends lv {
    final b00 strings = new b00();

    public static jv o() {
        return new jv(new ee0());
    }

    public static void l(ee0 message, Iterable values) {
        for (Object value : values) {
            message.strings.add(value);
        }
    }

    public b00 n() {
        return strings;
    }

    @Override
    void writeFields(wb out) throws IOException {
        for (Object value : strings) {
            out.field(1, value);
        }
    }

    static ee0 parse(ByteBuffer in) throws j00 {
        ee0 message = new ee0();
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
