/*
 * Landing-page error event. The constructor stores the error code as decimal text under
 * error_code, then passes the LandingPageInfo to fillLandingPageData. The overrides give category
 * 1 and send mode 1, and make isSendable false.
 */
package com.hihonor.adsdk.base.report;

import com.hihonor.adsdk.base.core.track.report.request.AdRequest;
import com.hihonor.adsdk.base.core.track.report.model.LandingPageInfo;

public class DpErrorReport extends LandingPageEvent {
    public DpErrorReport(int errorCode, LandingPageInfo landingPageInfo, String key, AdRequest adRequest) {
        super(key, adRequest);
        this.params.put("error_code", String.valueOf(errorCode));
        fillLandingPageData(landingPageInfo);
    }

    @Override // com.hihonor.adsdk.base.report.BaseEvent
    public String getEventCode() {
        return "8817000032";
    }

    @Override // com.hihonor.adsdk.base.report.BaseEvent
    public int getCategory() {
        return 1;
    }

    @Override // com.hihonor.adsdk.base.report.BaseEvent
    public int getSendMode() {
        return 1;
    }

    /**
     * Overrides LandingPageEvent's result and returns false whatever the constructor was given.
     */
    @Override // com.hihonor.adsdk.base.report.LandingPageEvent, com.hihonor.adsdk.base.report.BaseEvent
    public boolean isSendable() {
        return false;
    }
}
