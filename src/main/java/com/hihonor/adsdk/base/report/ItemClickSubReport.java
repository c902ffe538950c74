/*
 * Item click event reported with category 1 and send mode 0. One constructor copies caller extras,
 * then adds integer position, click type and sub type as strings. The other reads position and
 * click type from a ClickInfo and sets no click_sub_type.
 */
package com.hihonor.adsdk.base.report;

import com.hihonor.adsdk.base.core.track.report.request.AdRequest;
import java.util.LinkedHashMap;

public class ItemClickSubReport extends BaseEvent {
    public ItemClickSubReport(LinkedHashMap<String, String> extraParams, int itemPos, int clickType, int clickSubType, String key, AdRequest adRequest) {
        super(key, adRequest);
        // Extras go in first so the fixed keys below overwrite any same-named extra. extraParams
        // must be non-null.
        this.params.putAll(extraParams);
        this.params.put("item_pos", String.valueOf(itemPos));
        this.params.put("click_type", String.valueOf(clickType));
        this.params.put("click_sub_type", String.valueOf(clickSubType));
    }

    /**
     * Sets only item_pos and click_type from the ClickInfo, with no extras or sub type. clickInfo
     * must be non-null.
     */
    public ItemClickSubReport(ClickInfo clickInfo, String key, AdRequest adRequest) {
        super(key, adRequest);
        this.params.put("item_pos", clickInfo.getItemPos());
        this.params.put("click_type", clickInfo.getClickType());
    }

    @Override // com.hihonor.adsdk.base.report.BaseEvent
    public String getEventCode() {
        return "8817000034";
    }

    @Override // com.hihonor.adsdk.base.report.BaseEvent
    public int getCategory() {
        return 1;
    }

    @Override // com.hihonor.adsdk.base.report.BaseEvent
    public int getSendMode() {
        return 0;
    }
}
