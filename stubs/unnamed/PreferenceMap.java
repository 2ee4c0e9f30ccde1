// Stands in for DataStore's preferences proto PreferenceMap {map<string, Value> preferences = 1}.
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PreferenceMap extends MessageLite {
    final LinkedHashMap preferences = new LinkedHashMap();

    public static MessageBuilder newBuilder() {
        return new MessageBuilder(new PreferenceMap());
    }

    // The builder's mutable map.
    public static Map getMutablePreferencesMap(PreferenceMap message) {
        return message.preferences;
    }

    /**
     * Returns the live mutable map, where the generated getter returns an unmodifiable view.
     */
    public Map getPreferencesMap() {
        return preferences;
    }

    // Each map entry is a nested message {key = 1, value = 2}.
    @Override
    void writeFields(CodedOutputStream out) throws IOException {
        for (Object item : preferences.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            out.field(1, new MessageLite() {
                @Override
                void writeFields(CodedOutputStream entryOut) throws IOException {
                    entryOut.field(1, entry.getKey());
                    entryOut.field(2, entry.getValue());
                }
            });
        }
    }

    public static PreferenceMap parseFrom(InputStream input) throws IOException {
        ByteBuffer in = ByteBuffer.wrap(input.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
        PreferenceMap message = new PreferenceMap();
        try {
            while (in.hasRemaining()) {
                int tag = (int) varint(in);
                if (tag != (1 << 3 | 2)) {
                    skip(in, tag);
                    continue;
                }
                ByteBuffer entry = delimited(in);
                String key = "";
                PreferenceValue value = new PreferenceValue();
                while (entry.hasRemaining()) {
                    int entryTag = (int) varint(entry);
                    if (entryTag == (1 << 3 | 2)) {
                        key = string(entry);
                    } else if (entryTag == (2 << 3 | 2)) {
                        value = PreferenceValue.parse(delimited(entry));
                    } else {
                        skip(entry, entryTag);
                    }
                }
                message.preferences.put(key, value);
            }
        } catch (RuntimeException e) {
            // Ran past the end of the input or of a field.
            throw new InvalidProtocolBufferException("Truncated message.");
        }
        return message;
    }
}
