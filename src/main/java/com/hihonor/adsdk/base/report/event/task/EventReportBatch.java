package com.hihonor.adsdk.base.report.event.task;

import com.hihonor.adsdk.base.bean.EventInfo;
import com.hihonor.adsdk.base.net.NetManager;
import com.hihonor.adsdk.base.util.AdInfoJsonUtils;

import java.util.List;

/**
 * App events uploaded together to the ad server.
 */
public class EventReportBatch {
    private static final String EVENT_PATH = "/api/ad-media/v2/sdk/event";

    private final List<EventInfo> events;

    public EventReportBatch(List<EventInfo> events) {
        this.events = events;
    }

    public void upload() {
        NetManager.getInstance().post(EVENT_PATH, AdInfoJsonUtils.toJson(events));
    }
}
