/*
 * Builds a player report with type "4". It is one of four player reports that share event code
 * "8817000047", category 0 and send mode 1, and they are told apart by their type value: 0 start,
 * 1 state, 3 event, 4 action. Each constructor fills item_pos, msg, type and player_source after
 * the base constructor has added ad_player_type. Only the ad-based constructor also adds
 * play_action.
 */
package com.hihonor.adsdk.base.report.video;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.bean.VideoReportBean;
import com.hihonor.adsdk.base.report.constants.ReportKeys;
import com.hihonor.adsdk.base.report.ClickInfo;
import com.hihonor.adsdk.base.core.track.report.request.AdRequest;
import com.hihonor.adsdk.base.util.AdInfoJsonUtils;

public class PlayerActionReport extends BaseVideoReport {

    /**
     * baseAd and videoReportBean must be non-null because their getters are called directly. The
     * bean is serialised to JSON for msg, and its player source and play action become decimal
     * strings.
     */
    public PlayerActionReport(BaseAd baseAd, VideoReportBean videoReportBean, String str,
                              AdRequest adRequest) {
        super(str, adRequest);
        this.params.put(ReportKeys.itemPos, String.valueOf(baseAd.getSequence()));
        this.params.put(ReportKeys.msg, AdInfoJsonUtils.toJson(videoReportBean));
        this.params.put("type", String.valueOf(4));
        this.params.put(ReportKeys.playerSource, String.valueOf(videoReportBean.getPlayerSource()));
        this.params.put(ReportKeys.playAction, String.valueOf(videoReportBean.getPlayAction()));
    }

    /**
     * Copies the item position, message and player source from ClickInfo as given, with no
     * conversion, and sets no play_action.
     */
    public PlayerActionReport(ClickInfo clickInfo, String str, AdRequest adRequest) {
        super(str, adRequest);
        this.params.put(ReportKeys.itemPos, clickInfo.getItemPos());
        this.params.put(ReportKeys.msg, clickInfo.getMsg());
        this.params.put("type", String.valueOf(4));
        this.params.put(ReportKeys.playerSource, clickInfo.getPlayerSource());
    }

    @Override
    public String getEventCode() {
        return "8817000047";
    }

    @Override
    public int getCategory() {
        return 0;
    }

    @Override
    public int getSendMode() {
        return 1;
    }
}
