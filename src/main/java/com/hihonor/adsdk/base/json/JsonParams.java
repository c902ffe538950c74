/*
 * Collects key/value pairs in one JSONObject through a chainable put, and toString renders them as
 * JSON text.
 */
package com.hihonor.adsdk.base.json;

import com.hihonor.adsdk.common.log.AdLog;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParams {
    private static final String TAG = "RemoteJson";
    private final JSONObject params = new JSONObject();

    public JsonParams put(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            // A rejected pair is only logged and skipped, so the chain goes on and earlier entries
            // stay.
            AdLog.error("RemoteJson", "put param error. " + e.getMessage());
        }
        return this;
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
