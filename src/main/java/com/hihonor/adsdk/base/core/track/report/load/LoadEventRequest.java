/*
 * An abstract base that places load-stage events in event group 900000700. Its first constructor
 * copies render, load, key-term and shake-switch settings from an AdActionInfo into params; the
 * concrete subclasses add their own keys and event codes.
 */
package com.hihonor.adsdk.base.core.track.report.load;

import com.hihonor.adsdk.base.bean.AdActionInfo;
import com.hihonor.adsdk.base.report.BaseEvent;
import com.hihonor.adsdk.base.core.track.report.request.AdRequest;

public abstract class LoadEventRequest extends BaseEvent {

    public LoadEventRequest(AdActionInfo tempInfo, String eventId, AdRequest request) {
        super(eventId, request);
        // With no AdActionInfo, only load_type is written, as -1, and the other four keys are
        // skipped.
        if (tempInfo == null) {
            params.put("load_type", String.valueOf(-1));
            return;
        }
        params.put("render_type", String.valueOf(tempInfo.getRenderType()));
        params.put("load_type", String.valueOf(tempInfo.getLoadType()));
        params.put("load_action", String.valueOf(tempInfo.getLoadAction()));
        params.put("key_terms", tempInfo.getKeyTerms());
        params.put("switch_shake", tempInfo.getSwitchShake());
    }

    /**
     * Writes nothing to params, leaving each subclass to put every key it needs.
     */
    public LoadEventRequest(String eventId, AdRequest request) {
        super(eventId, request);
    }

    @Override
    public String getEventGroup() {
        return "900000700";
    }
}
