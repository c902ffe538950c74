package com.hihonor.adsdk.base.util;

import com.google.gson.Gson;

/**
 * JSON for the report fields.
 */
public final class AdInfoJsonUtils {
    private static final Gson GSON = new Gson();

    private AdInfoJsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
