/*
 * Turns a JSON response object into a ConfigResponseBody from its code, msg, an optional version
 * and a data array; each array element is turned back into a JSON string and passed to
 * ConfigItem.ConfigItemParser.
 */
package com.hihonor.hm.remoteconfigcore.gson6;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hihonor.hm.remoteconfigcore.db.ConfigItem;
import com.hihonor.hm.remoteconfigcore.net.ConfigResponseBody;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 配置项解析类
 */
public class ConfigResponseDeserializer implements JsonDeserializer<ConfigResponseBody> {
    @Override
    public ConfigResponseBody deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        JsonObject jsonObject = json.getAsJsonObject();
        int code = jsonObject.get("code").getAsInt();
        String msg = jsonObject.get("msg").getAsString();
        // A missing or JSON-null "version" becomes 0, while code and msg are read with no such
        // check.
        int version =
                jsonObject.has("version") && !jsonObject.get("version").isJsonNull() ?
                        jsonObject.get("version").getAsInt() : 0;

        ArrayList<ConfigItem> configItems = new ArrayList<>();
        JsonElement dataElement = jsonObject.get("data");
        // A missing or non-array "data" gives an empty item list rather than null.
        if (dataElement != null && dataElement.isJsonArray()) {
            for (JsonElement item : dataElement.getAsJsonArray()) {
                configItems.add(ConfigItem.ConfigItemParser.parse(item.toString()));
            }
        }
        return new ConfigResponseBody(code, msg, configItems, version);
    }
}
