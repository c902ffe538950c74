package com.ht.adsdk.core.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告展示、点击计数与计时, 随统计事件上报
 */
public class HTMonitor {

    public static long durationStartTime;
    public static long enterAppTime;
    public static long trLastTime;
    public static long trTotalCount;

    private static final Map<String, Integer> trCount = new HashMap<>();
    private static final Map<String, Integer> showCount = new HashMap<>();
    private static final Map<String, Integer> clickCount = new HashMap<>();

    public static synchronized void addShowCount(String type) {
        showCount.put(type, getShowCount(type) + 1);
    }

    public static synchronized void addClickCount(String type) {
        clickCount.put(type, getClickCount(type) + 1);
    }

    public static synchronized int getTrCount(String type) {
        Integer count = trCount.get(type);
        return count == null ? 0 : count;
    }

    public static synchronized int getShowCount(String type) {
        Integer count = showCount.get(type);
        return count == null ? 0 : count;
    }

    public static synchronized int getClickCount(String type) {
        Integer count = clickCount.get(type);
        return count == null ? 0 : count;
    }
}
