package com.hihonor.adsdk.base.core.track.report.model;

/**
 * The landing page an ad opens: its URL and the package that opens it (filled from the ad's JSON).
 */
public class LandingPageInfo {
    private String landingUrl;
    private String pkgName;

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getPkgName() {
        return pkgName;
    }
}
