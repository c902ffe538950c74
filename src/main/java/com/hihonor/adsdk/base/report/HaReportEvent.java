package com.hihonor.adsdk.base.report;

import android.content.Context;

import com.hihonor.adsdk.base.HnAds;
import com.hihonor.adsdk.common.log.AdLog;
import com.hihonor.hianalytics.process.HiAnalyticsInstance;

import java.util.LinkedHashMap;

/**
 * An event for the analytics SDK (HA): its type and JSON data.
 */
public class HaReportEvent {
    private static final String EVENT_ID = "hnads_event";

    private final int type;
    private final String data;

    public HaReportEvent(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public void report() {
        Context context = HnAds.get().getContext();
        if (context == null) {
            AdLog.w("HaReportEvent", "report fail, context is null.");
            return;
        }
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("data", data);
        new HiAnalyticsInstance.Builder(context).refresh("hnads").onEvent(type, EVENT_ID, map);
    }
}
