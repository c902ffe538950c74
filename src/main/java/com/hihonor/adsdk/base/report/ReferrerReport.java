package com.hihonor.adsdk.base.report;

import com.hihonor.adsdk.base.core.track.report.request.AdRequest;
import com.hihonor.adsdk.base.report.constants.ReportKeys;

/**
 * Where the app was started from: the developer's visit source, the referrer package and the
 * source type (0 activity start, 1 set by the developer). The event code is not in the sources, so
 * it is sent empty.
 */
public class ReferrerReport extends BaseEvent {
    public ReferrerReport(String key, AdRequest adRequest) {
        super(key, adRequest);
    }

    /**
     * Sets the visit source given by the developer.
     */
    public ReferrerReport hnadsb(String visitSource) {
        this.params.put(ReportKeys.visitSource, visitSource);
        return this;
    }

    /**
     * Sets the referrer package.
     */
    public ReferrerReport hnadsa(String sdkReferrer) {
        this.params.put(ReportKeys.sdkVisitSrc, sdkReferrer);
        return this;
    }

    /**
     * Sets the source type.
     */
    public ReferrerReport hnadsa(int srcType) {
        this.params.put(ReportKeys.type, String.valueOf(srcType));
        return this;
    }

    @Override // com.hihonor.adsdk.base.report.BaseEvent
    public String getEventCode() {
        return "";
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
