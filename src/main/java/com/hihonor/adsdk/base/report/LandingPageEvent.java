package com.hihonor.adsdk.base.report;

import com.hihonor.adsdk.base.core.track.report.model.LandingPageInfo;
import com.hihonor.adsdk.base.core.track.report.request.AdRequest;

/**
 * An event about opening an ad's landing page (deeplink or web).
 */
public abstract class LandingPageEvent extends BaseEvent {
    public LandingPageEvent(String key, AdRequest adRequest) {
        super(key, adRequest);
    }

    /**
     * Adds the landing page's URL and target package; a null info adds nothing.
     */
    protected void fillLandingPageData(LandingPageInfo info) {
        if (info != null) {
            params.put("landing_url", info.getLandingUrl());
            params.put("pkg_name", info.getPkgName());
        }
    }
}
