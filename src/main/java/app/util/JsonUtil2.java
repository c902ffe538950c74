/*
 * Small JSON checks that treat null and empty alike. The two getters return null for a missing,
 * wrong-typed or empty member, so callers need only a null test. A null object is caught too;
 * getJsonObject logs it and getJsonArray stays silent.
 */
package app.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JsonUtil2 {


    public static boolean isEmpty(JSONObject data) {
        return data == null || data.length() <= 0;
    }

    public static final boolean isEmpty(JSONArray data) {
        return data == null || data.length() <= 0;
    }

    public static JSONObject getJsonObject(JSONObject object, String name) {
        JSONObject value = null;
        try {
            value = object.optJSONObject(name);
            if (value == null || value.length() <= 0) {
                value = null;
            }
        } catch (Exception ex) {
            Logger2.logError("JSONUtil", ex.getMessage());
        }
        return value;
    }

    public static boolean isJsonArrayString(String arrayString) {
        // Only the first character is checked, so leading whitespace makes this false and a
        // malformed body after "[" still passes.
        return !TextUtils.isEmpty(arrayString) && arrayString.startsWith("[");
    }

    public static JSONArray getJsonArray(JSONObject object, String name) {
        JSONArray value = null;
        try {
            value = object.optJSONArray(name);
            if (value == null || value.length() <= 0) {
                value = null;
            }
        } catch (Exception ex) {
        }
        return value;
    }

}
