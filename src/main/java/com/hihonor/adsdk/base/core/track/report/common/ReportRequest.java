/*
 * A general business report event. It passes its event ID and AdRequest to BaseEvent, supplies
 * fixed event group and event code strings with category 0 and send mode 1, and adds no parameters
 * of its own.
 */
package com.hihonor.adsdk.base.core.track.report.common;

import com.hihonor.adsdk.base.report.BaseEvent;
import com.hihonor.adsdk.base.core.track.report.request.AdRequest;

/**
 *
 通用业务上报对象
 */
public class ReportRequest extends BaseEvent {

    public ReportRequest(String eventId, AdRequest request) {
        super(eventId, request);
    }

    @Override
    public String getEventGroup() {
        return "900000701";
    }

    @Override
    public String getEventCode() {
        return "8817000056";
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
