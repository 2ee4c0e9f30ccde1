// Stands in for DataStore's preferences proto Value {oneof: bool 1, float 2, int32 3, int64 4,
// string 5, StringSet 6, double 7, bytes 8}.
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class he0 extends lv {
    // The field number of the oneof member that is set (0: none), and its value.
    int field;
    Object value;

    public static jv D() {
        return new jv(new he0());
    }

    static void set(he0 message, int field, Object value) {
        message.field = field;
        message.value = value;
    }

    public static void q(he0 message, boolean value) {
        set(message, 1, value);
    }

    public static void r(he0 message, float value) {
        set(message, 2, value);
    }

    public static void s(he0 message, int value) {
        set(message, 3, value);
    }

    public static void l(he0 message, long value) {
        set(message, 4, value);
    }

    public static void m(he0 message, String value) {
        set(message, 5, value);
    }

    public static void n(he0 message, ee0 value) {
        set(message, 6, value);
    }

    public static void o(he0 message, double value) {
        set(message, 7, value);
    }

    public static void p(he0 message, c9 value) {
        set(message, 8, value);
    }

    // The value case as an unboxed enum: the field number, or 9 when none is set.
    public int C() {
        return field == 0 ? 9 : field;
    }

    // Each getter is read only under its own case.
    public boolean t() {
        return (Boolean) value;
    }

    public float x() {
        return (Float) value;
    }

    public int y() {
        return (Integer) value;
    }

    public long z() {
        return (Long) value;
    }

    public String A() {
        return (String) value;
    }

    public ee0 B() {
        return (ee0) value;
    }

    public double w() {
        return (Double) value;
    }

    public c9 u() {
        return (c9) value;
    }

    @Override
    void writeFields(wb out) throws IOException {
        if (field != 0) {
            out.field(field, value);
        }
    }

    static he0 parse(ByteBuffer in) throws j00 {
        he0 message = new he0();
        while (in.hasRemaining()) {
            int tag = (int) varint(in);
            switch (tag) {
                case 1 << 3:
                    set(message, 1, varint(in) != 0);
                    break;
                case 2 << 3 | 5:
                    set(message, 2, in.getFloat());
                    break;
                case 3 << 3:
                    set(message, 3, (int) varint(in));
                    break;
                case 4 << 3:
                    set(message, 4, varint(in));
                    break;
                case 5 << 3 | 2:
                    set(message, 5, string(in));
                    break;
                case 6 << 3 | 2:
                    set(message, 6, ee0.parse(delimited(in)));
                    break;
                case 7 << 3 | 1:
                    set(message, 7, in.getDouble());
                    break;
                case 8 << 3 | 2:
                    set(message, 8, new ImmutableBytes(byteArray(in)));
                    break;
                default:
                    skip(in, tag);
            }
        }
        return message;
    }
}
