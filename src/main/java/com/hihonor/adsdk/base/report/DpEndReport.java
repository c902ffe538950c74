/*
 * Landing-page event with category 0 and send mode 1. The constructor runs base setup with the key
 * and request, then passes the given LandingPageInfo to the inherited fillLandingPageData. No
 * other params are added.
 */
package com.hihonor.adsdk.base.report;

import com.hihonor.adsdk.base.core.track.report.request.AdRequest;
import com.hihonor.adsdk.base.core.track.report.model.LandingPageInfo;

public class DpEndReport extends LandingPageEvent {
    public DpEndReport(LandingPageInfo landingPageInfo, String key, AdRequest adRequest) {
        super(key, adRequest);
        fillLandingPageData(landingPageInfo);
    }

    @Override // com.hihonor.adsdk.base.report.BaseEvent
    public String getEventCode() {
        return "8817000044";
    }

    @Override // com.hihonor.adsdk.base.report.BaseEvent
    public int getCategory() {
        return 0;
    }

    @Override // com.hihonor.adsdk.base.report.BaseEvent
    public int getSendMode() {
        return 1;
    }
}
