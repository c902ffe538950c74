package com.ht.adsdk.core.utils;

import com.ht.adsdk.core.config.AdConfigHolder;

/**
 * 渠道规则
 */
public class ChannelUtils {

    /**
     * The dev channel sends no tracking events.
     */
    public static boolean needTrack() {
        return !AdConfigHolder.debug;
    }

    public static boolean needAd() {
        return !AdConfigHolder.debug;
    }

    /**
     * 硬核联盟渠道
     */
    public static boolean isYingHe() {
        return AdConfigHolder.umengChannel != null && AdConfigHolder.umengChannel.startsWith("yinghe");
    }
}
