/*
 * Reports an ad load with only the AdActionInfo parameters that LoadEventRequest collects, under
 * event code 8817000040.
 */
package com.hihonor.adsdk.base.core.track.report.load;

import com.hihonor.adsdk.base.bean.AdActionInfo;
import com.hihonor.adsdk.base.core.track.report.request.AdRequest;

/**
 * 广告加载时的上报
 *
 */
public class LoadRequest extends LoadEventRequest {

    /**
     * A null tempInfo still yields an event, carrying load_type -1.
     */
    public LoadRequest(AdActionInfo tempInfo, String eventId, AdRequest request) {
        super(tempInfo, eventId, request);
    }

    @Override
    public String getEventCode() {
        return "8817000040";
    }

    @Override
    public int getCategory() {
        return 0;
    }

    @Override
    public int getSendMode() {
        return 1;
    }
}
