/*
 * Item exposure event with category 0 and send mode 1. Its params come either from a BaseAd, as
 * position plus index, or from a ClickInfo, as position plus message. Each constructor sets a
 * different second key.
 */
package com.hihonor.adsdk.base.report;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.core.track.report.request.AdRequest;

public class ItemExposureReport extends BaseEvent {
    public ItemExposureReport(BaseAd baseAd, String key, AdRequest adRequest) {
        super(key, adRequest);
        // item_pos comes from getSequence and index from getItemPosition. A sequence of 2 and item
        // position of 5 give item_pos "2" and index "5".
        this.params.put("item_pos", String.valueOf(baseAd.getSequence()));
        this.params.put("index", String.valueOf(baseAd.getItemPosition()));
    }

    /**
     * Fills item_pos and msg instead of index, taking both from the ClickInfo. clickInfo must be
     * non-null.
     */
    public ItemExposureReport(ClickInfo clickInfo, String key, AdRequest adRequest) {
        super(key, adRequest);
        this.params.put("item_pos", clickInfo.getItemPos());
        this.params.put("msg", clickInfo.getErrorMsg());
    }

    @Override // com.hihonor.adsdk.base.report.BaseEvent
    public String getEventCode() {
        return "8817000005";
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
