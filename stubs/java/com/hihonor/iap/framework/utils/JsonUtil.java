// Stand-in for the billing client SDK's JsonUtil, handing on to Gson.
package com.hihonor.iap.framework.utils;

import com.google.gson.Gson;

public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object src) {
        return GSON.toJson(src);
    }
}
