package com.hihonor.hm.remoteconfigcore.db;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One config entry: its key, value and group.
 */
public class ConfigItem {
    private final String key;
    private final String value;
    private final String group;

    public ConfigItem(String key, String value, String group) {
        this.key = key;
        this.value = value;
        this.group = group;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getGroup() {
        return group;
    }

    public static class ConfigItemParser {
        /**
         * Reads {"key", "value", "group"} from one element of the reply's data array.
         */
        public static ConfigItem parse(String json) {
            try {
                JSONObject object = new JSONObject(json);
                return new ConfigItem(object.optString("key"), object.optString("value"),
                        object.optString("group"));
            } catch (JSONException e) {
                throw new IllegalArgumentException("bad config item: " + json, e);
            }
        }
    }
}
