/*
 * An error report event that records an integer error code and a message, using event code
 * 8817000058 and not overriding the event group.
 */
package com.hihonor.adsdk.base.core.track.report.load;

import com.hihonor.adsdk.base.report.BaseEvent;
import com.hihonor.adsdk.base.core.track.report.request.AdRequest;

public class ErrorEventRequest extends BaseEvent {
    public ErrorEventRequest(int errorCode, String msg, String eventId, AdRequest request) {
        super(eventId, request);
        // The code is stored as its decimal string, so -3 becomes "-3", while msg is stored as
        // given.
        params.put("error_code", String.valueOf(errorCode));
        params.put("msg", msg);
    }

    @Override
    public String getEventCode() {
        return "8817000058";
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
