/*
 * A report event with code 8817000030 whose only own parameter is the caller's type string, with
 * category 0 and send mode 1.
 */
package com.hihonor.adsdk.base.core.track.report.typed;

import com.hihonor.adsdk.base.report.BaseEvent;
import com.hihonor.adsdk.base.core.track.report.request.AdRequest;

public class TypedEventRequest extends BaseEvent {
    public TypedEventRequest(String type, String eventId, AdRequest request) {
        super(eventId, request);
        // The type is stored as given, with no check on its content.
        params.put("type", type);
    }

    @Override
    public String getEventCode() {
        return "8817000030";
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
