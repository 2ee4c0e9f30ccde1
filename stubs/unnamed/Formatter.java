// Stands in for DataStore's entry formatter of Preferences.toString: "  name = value".
package unnamed;

import java.util.Arrays;
import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class Formatter {
    private Formatter() {
    }

    public static final Function1 entryFormat = item -> {
        Map.Entry entry = (Map.Entry) item;
        Object value = entry.getValue();
        return "  " + ((PreferenceKey) entry.getKey()).name + " = "
            + (value instanceof byte[] ? Arrays.toString((byte[]) value) : String.valueOf(value));
    };
}
