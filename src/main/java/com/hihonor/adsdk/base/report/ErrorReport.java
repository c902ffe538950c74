package com.hihonor.adsdk.base.report;

import com.hihonor.adsdk.base.core.track.report.request.AdRequest;
import com.hihonor.adsdk.base.report.constants.ReportKeys;

/**
 * An SDK error: its code and message. The event code is not in the sources, so it is sent empty.
 */
public class ErrorReport extends BaseEvent {
    public ErrorReport(String key, AdRequest adRequest, int errorCode, String errorMsg) {
        super(key, adRequest);
        this.params.put(ReportKeys.errorCode, String.valueOf(errorCode));
        this.params.put(ReportKeys.errorMsg, errorMsg);
    }

    @Override // com.hihonor.adsdk.base.report.BaseEvent
    public String getEventCode() {
        return "";
    }

    @Override // com.hihonor.adsdk.base.report.BaseEvent
    public int getCategory() {
        return 1;
    }

    @Override // com.hihonor.adsdk.base.report.BaseEvent
    public int getSendMode() {
        return 1;
    }
}
