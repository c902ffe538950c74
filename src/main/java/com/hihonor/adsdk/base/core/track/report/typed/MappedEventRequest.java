/*
 * A report event with code 8817000029 that sends a type key and, in its fuller form, a
 * caller-supplied map of extra keys plus a click type.
 */
package com.hihonor.adsdk.base.core.track.report.typed;

import com.hihonor.adsdk.base.report.BaseEvent;
import com.hihonor.adsdk.base.core.track.report.request.AdRequest;

import java.util.LinkedHashMap;

public class MappedEventRequest extends BaseEvent {

    public MappedEventRequest(LinkedHashMap<String, String> value, int clickType, String type,
        String eventId, AdRequest request) {
        super(eventId, request);
        // The map is copied first, so click_type and type written after it replace same-named
        // entries; a value holding type "x" with type "3" sends "3".
        params.putAll(value);
        params.put("click_type", String.valueOf(clickType));
        params.put("type", type);
    }

    public MappedEventRequest(String type, String eventId, AdRequest request) {
        super(eventId, request);
        params.put("type", type);
    }

    @Override
    public String getEventCode() {
        return "8817000029";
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
