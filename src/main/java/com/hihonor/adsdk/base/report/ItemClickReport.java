/*
 * Item click event with two ways to fill params. One constructor copies caller extras, then adds
 * integer position, click type and sub type as decimal strings. The other takes position and click
 * type from a ClickInfo and omits click_sub_type. Both report category 0 and send mode 1 under one
 * event code.
 */
package com.hihonor.adsdk.base.report;

import com.hihonor.adsdk.base.core.track.report.request.AdRequest;
import java.util.LinkedHashMap;

public class ItemClickReport extends BaseEvent {
    public ItemClickReport(LinkedHashMap<String, String> extraParams, int itemPos, int clickType, int clickSubType, String key, AdRequest adRequest) {
        super(key, adRequest);
        // Copying extras first means the puts below win on any clashing key. extraParams is not
        // null-checked.
        this.params.putAll(extraParams);
        this.params.put("item_pos", String.valueOf(itemPos));
        this.params.put("click_type", String.valueOf(clickType));
        this.params.put("click_sub_type", String.valueOf(clickSubType));
    }

    /**
     * Only item_pos and click_type are set here, with no extras or click_sub_type. clickInfo must
     * be non-null.
     */
    public ItemClickReport(ClickInfo clickInfo, String key, AdRequest adRequest) {
        super(key, adRequest);
        this.params.put("item_pos", clickInfo.getItemPos());
        this.params.put("click_type", clickInfo.getClickType());
    }

    @Override // com.hihonor.adsdk.base.report.BaseEvent
    public String getEventCode() {
        return "8817000009";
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
