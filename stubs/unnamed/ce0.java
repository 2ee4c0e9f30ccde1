// Stands in for DataStore's preferences proto PreferenceMap {map<string, Value> preferences = 1}.
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ce0 extends lv {
    final LinkedHashMap preferences = new LinkedHashMap();

    public static jv n() {
        return new jv(new ce0());
    }

    // The builder's mutable map.
    public static Map l(ce0 message) {
        return message.preferences;
    }

    public Map m() {
        return preferences;
    }

    // Each map entry is a nested message {key = 1, value = 2}.
    @Override
    void writeFields(wb out) throws IOException {
        for (Object item : preferences.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            out.field(1, new lv() {
                @Override
                void writeFields(wb entryOut) throws IOException {
                    entryOut.field(1, entry.getKey());
                    entryOut.field(2, entry.getValue());
                }
            });
        }
    }

    public static ce0 o(InputStream input) throws IOException {
        ByteBuffer in = ByteBuffer.wrap(input.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
        ce0 message = new ce0();
        try {
            while (in.hasRemaining()) {
                int tag = (int) varint(in);
                if (tag != (1 << 3 | 2)) {
                    skip(in, tag);
                    continue;
                }
                ByteBuffer entry = delimited(in);
                String key = "";
                he0 value = new he0();
                while (entry.hasRemaining()) {
                    int entryTag = (int) varint(entry);
                    if (entryTag == (1 << 3 | 2)) {
                        key = string(entry);
                    } else if (entryTag == (2 << 3 | 2)) {
                        value = he0.parse(delimited(entry));
                    } else {
                        skip(entry, entryTag);
                    }
                }
                message.preferences.put(key, value);
            }
        } catch (RuntimeException e) {
            // Ran past the end of the input or of a field.
            throw new j00("Truncated message.");
        }
        return message;
    }
}
