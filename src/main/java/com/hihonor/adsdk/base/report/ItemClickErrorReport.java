/*
 * Item click error event with two ways to fill params. One constructor takes caller extras plus
 * integer position, error code, message, click type and sub type. The other reads position, error
 * code, message and click type from a ClickInfo. Both use the same event code, category 0 and send
 * mode 1.
 */
package com.hihonor.adsdk.base.report;

import com.hihonor.adsdk.base.core.track.report.request.AdRequest;
import java.util.LinkedHashMap;

public class ItemClickErrorReport extends BaseEvent {
    public ItemClickErrorReport(LinkedHashMap<String, String> extraParams, int itemPos, int errorCode, String msg, int clickType, int clickSubType, String key, AdRequest adRequest) {
        super(key, adRequest);
        // Extras are copied first, so the fixed keys below, including error_code and msg,
        // overwrite any clash. extraParams must be non-null.
        this.params.putAll(extraParams);
        this.params.put("item_pos", String.valueOf(itemPos));
        this.params.put("error_code", String.valueOf(errorCode));
        // msg is stored as given, unlike the int arguments, which become decimal text (errorCode
        // 404 gives "404").
        this.params.put("msg", msg);
        this.params.put("click_type", String.valueOf(clickType));
        this.params.put("click_sub_type", String.valueOf(clickSubType));
    }

    /**
     * Sets the same error_code and msg keys as the other constructor but leaves out click_sub_type
     * and any extras. clickInfo must be non-null.
     */
    public ItemClickErrorReport(ClickInfo clickInfo, String key, AdRequest adRequest) {
        super(key, adRequest);
        this.params.put("item_pos", clickInfo.getItemPos());
        this.params.put("error_code", clickInfo.getErrorCode());
        this.params.put("msg", clickInfo.getErrorMsg());
        this.params.put("click_type", clickInfo.getClickType());
    }

    @Override // com.hihonor.adsdk.base.report.BaseEvent
    public String getEventCode() {
        return "8817000010";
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
