/*
 * Builds a load-stage report event with event code 8817000001 and the group 900000700 inherited
 * from LoadEventRequest. One constructor adds three box keys to the parent's AdActionInfo
 * parameters, while the other takes a ClickInfo and records only load_type.
 */
package com.hihonor.adsdk.base.core.track.report.load;

import com.hihonor.adsdk.base.bean.AdActionInfo;
import com.hihonor.adsdk.base.report.ClickInfo;
import com.hihonor.adsdk.base.core.track.report.request.AdRequest;

public class BoxStyleRequest extends LoadEventRequest {
    public BoxStyleRequest(AdActionInfo tempInfo, String eventId, AdRequest request) {
        super(tempInfo, eventId, request);
        // A null tempInfo gives empty strings for all three box keys, after the parent has already
        // put load_type -1; the + "" turns each getter's value into its string form.
        params.put("box_style", tempInfo != null ? tempInfo.getBoxStyle() + "" : "");
        params.put("box_background_color",
            tempInfo != null ? tempInfo.getBoxBackgroundColor() + "" : "");
        params.put("box_orientation",
            tempInfo != null ? tempInfo.getBoxOrientation() + "" : "");
    }


    public BoxStyleRequest(ClickInfo bean, String eventId, AdRequest request) {
        // Uses the parent constructor that writes nothing, so render_type and the other
        // AdActionInfo keys are absent; a null bean leaves load_type as an empty string.
        super(eventId, request);
        params.put("load_type", bean != null ? bean.getLoadType() + "" : "");
    }

    @Override
    public String getEventCode() {
        return "8817000001";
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
