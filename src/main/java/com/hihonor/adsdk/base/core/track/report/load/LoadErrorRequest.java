/*
 * A load-stage error event: after LoadEventRequest writes the AdActionInfo fields, it adds a
 * message and an error code under code 8817000041 in group 900000700.
 */
package com.hihonor.adsdk.base.core.track.report.load;

import com.hihonor.adsdk.base.bean.AdActionInfo;
import com.hihonor.adsdk.base.core.track.report.request.AdRequest;

public class LoadErrorRequest extends LoadEventRequest {
    public LoadErrorRequest(AdActionInfo tempInfo, String errorCode, String msg, String eventId,
        AdRequest request) {
        super(tempInfo, eventId, request);
        // Unlike ErrorEventRequest, the error code arrives already as a string and is put
        // unchanged.
        params.put("msg", msg);
        params.put("error_code", errorCode);
    }

    @Override
    public String getEventCode() {
        return "8817000041";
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
