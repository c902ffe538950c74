package com.ht.adsdk.core.utils;

import android.text.TextUtils;

import java.util.List;

/**
 * 集合工具
 */
public class CollectionUtils {

    /**
     * Adds the value unless it is null or empty.
     */
    public static void addAndCheckEmpty(List<String> list, String value) {
        if (!TextUtils.isEmpty(value)) {
            list.add(value);
        }
    }
}
