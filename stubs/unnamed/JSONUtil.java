// Stands in for the Flutter JSON helper (JSONUtil.wrap); hands on to org.json's JSONObject.wrap.
package unnamed;

import org.json.JSONObject;

public final class JSONUtil {
    private JSONUtil() {
    }

    /** Maps, collections and arrays become JSONObject/JSONArray (deeply), null becomes JSONObject.NULL. */
    public static Object wrap(Object value) {
        return JSONObject.wrap(value);
    }
}
