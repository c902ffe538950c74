/*
 * Records a click on button "5" as a base event. Caller extras are copied into the inherited
 * params first, then item position, click type, sub type and the button value are added as
 * strings. The overrides give the base class a fixed event code, category 0 and send mode 1.
 */
package com.hihonor.adsdk.base.report;

import com.hihonor.adsdk.base.core.track.report.request.AdRequest;
import java.util.LinkedHashMap;

public class ButtonFiveClickReport extends BaseEvent {
    private final String buttonId = "5";

    public ButtonFiveClickReport(LinkedHashMap<String, String> extraParams, int itemPos, int clickType, int clickSubType, String key, AdRequest adRequest) {
        super(key, adRequest);
        // Extras are copied before the fixed keys, so a same-named extra is overwritten by the
        // puts below. extraParams is not null-checked here.
        this.params.putAll(extraParams);
        this.params.put("item_pos", String.valueOf(itemPos));
        this.params.put("click_type", String.valueOf(clickType));
        this.params.put("click_sub_type", String.valueOf(clickSubType));
        this.params.put("button", "5");
    }

    @Override // com.hihonor.adsdk.base.report.BaseEvent
    public String getEventCode() {
        return "8817000007";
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
