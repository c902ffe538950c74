/*
 * A report event with the same single type parameter as TypedEventRequest but sent under code
 * 8817000057, so the two differ only in their event code.
 */
package com.hihonor.adsdk.base.core.track.report.typed;

import com.hihonor.adsdk.base.report.BaseEvent;
import com.hihonor.adsdk.base.core.track.report.request.AdRequest;

public class TypedStatusEventRequest extends BaseEvent {
    public TypedStatusEventRequest(String type, String eventId, AdRequest request) {
        super(eventId, request);
        params.put("type", type);
    }

    @Override
    public String getEventCode() {
        return "8817000057";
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
