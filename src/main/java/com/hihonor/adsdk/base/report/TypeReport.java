/*
 * Event carrying a single type parameter, stored as decimal text after base setup, with category 0
 * and send mode 1.
 */
package com.hihonor.adsdk.base.report;

import com.hihonor.adsdk.base.core.track.report.request.AdRequest;

public class TypeReport extends BaseEvent {
    public TypeReport(String key, AdRequest adRequest, int type) {
        super(key, adRequest);
        this.params.put("type", String.valueOf(type));
    }

    @Override // com.hihonor.adsdk.base.report.BaseEvent
    public String getEventCode() {
        return "8817000060";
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
