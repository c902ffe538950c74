/*
 * Builds a FailureInfo from the "code" and "message" fields of a JSON object, passing 0 as the
 * first constructor argument.
 */
package com.hihonor.hm.remoteconfigcore.gson6;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hihonor.hm.remoteconfigcore.net.FailureInfo;

import java.lang.reflect.Type;

/**
 * 失败信息解析类
 */
public class FailureInfoDeserializer implements JsonDeserializer<FailureInfo> {
    @Override
    public FailureInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        // Any exception, for example from input that is not an object or from a missing field,
        // returns FailureInfo(-1, -1, "Network Error", null) instead of being thrown.
        try {
            JsonObject jsonObject = json.getAsJsonObject();
            int code = jsonObject.get("code").getAsInt();
            String message = jsonObject.get("message").getAsString();
            return new FailureInfo(0, code, message, null);
        } catch (Exception e) {
            return new FailureInfo(-1, -1, "Network Error", null);
        }
    }
}
