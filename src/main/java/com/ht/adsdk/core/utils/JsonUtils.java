package com.ht.adsdk.core.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 工具
 */
public class JsonUtils {

    /**
     * Text that is null or not a JSON object gives an empty object.
     */
    public static JSONObject toJSONObject(String json) {
        if (json == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            HTLog.d("not a json object: " + json);
            return new JSONObject();
        }
    }
}
