// Stands in for DataStore's preferences proto Value {oneof: bool 1, float 2, int32 3, int64 4,
// string 5, StringSet 6, double 7, bytes 8}.
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class PreferenceValue extends MessageLite {
    // The field number of the oneof member that is set (0: none), and its value.
    int field;
    Object value;

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new PreferenceValue());
    }

    static void set(PreferenceValue message, int field, Object value) {
        message.field = field;
        message.value = value;
    }

    public static void setBoolean(PreferenceValue message, boolean value) {
        set(message, 1, value);
    }

    public static void setFloat(PreferenceValue message, float value) {
        set(message, 2, value);
    }

    public static void setInteger(PreferenceValue message, int value) {
        set(message, 3, value);
    }

    public static void setLong(PreferenceValue message, long value) {
        set(message, 4, value);
    }

    /**
     * Takes null without complaint, where the generated setter throws a NullPointerException for
     * null.
     */
    public static void setString(PreferenceValue message, String value) {
        set(message, 5, value);
    }

    public static void setStringSet(PreferenceValue message, StringSet value) {
        set(message, 6, value);
    }

    public static void setDouble(PreferenceValue message, double value) {
        set(message, 7, value);
    }

    public static void setBytes(PreferenceValue message, ByteString value) {
        set(message, 8, value);
    }

    // The value case as an unboxed enum: the field number, or 9 when none is set.
    public int getValueCase() {
        return field == 0 ? 9 : field;
    }

    // Each getter is read only under its own case.
    public boolean getBoolean() {
        // Under another case this cast throws, where the generated getter returns the field's
        // default (false, 0, an empty string and so on).
        return (Boolean) value;
    }

    public float getFloat() {
        return (Float) value;
    }

    public int getInteger() {
        return (Integer) value;
    }

    public long getLong() {
        return (Long) value;
    }

    public String getString() {
        return (String) value;
    }

    public StringSet getStringSet() {
        return (StringSet) value;
    }

    public double getDouble() {
        return (Double) value;
    }

    public ByteString getBytes() {
        return (ByteString) value;
    }

    @Override
    void writeFields(CodedOutputStream out) throws IOException {
        if (field != 0) {
            out.field(field, value);
        }
    }

    static PreferenceValue parse(ByteBuffer in) throws InvalidProtocolBufferException {
        PreferenceValue message = new PreferenceValue();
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
                    set(message, 6, StringSet.parse(delimited(in)));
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
