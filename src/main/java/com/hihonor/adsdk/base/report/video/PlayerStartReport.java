/*
 * Builds a player report with type "0" from an ad and its video bean, using the same event code,
 * category 0 and send mode 1 as the other player reports. Unlike them, it has no ClickInfo
 * constructor, so play_action is always set.
 */
package com.hihonor.adsdk.base.report.video;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.bean.VideoReportBean;
import com.hihonor.adsdk.base.report.constants.ReportKeys;
import com.hihonor.adsdk.base.core.track.report.request.AdRequest;
import com.hihonor.adsdk.base.util.AdInfoJsonUtils;

public class PlayerStartReport extends BaseVideoReport {

    /**
     * Calls getters on both baseAd and videoReportBean, so neither may be null. item_pos,
     * play_action and player_source are stored as decimal strings.
     */
    public PlayerStartReport(BaseAd baseAd, VideoReportBean videoReportBean, String str, AdRequest adRequest) {
        super(str, adRequest);
        this.params.put(ReportKeys.itemPos, String.valueOf(baseAd.getSequence()));
        this.params.put(ReportKeys.msg, AdInfoJsonUtils.toJson(videoReportBean));
        this.params.put("type", String.valueOf(0));
        this.params.put(ReportKeys.playerSource, String.valueOf(videoReportBean.getPlayerSource()));
        this.params.put(ReportKeys.playAction, String.valueOf(videoReportBean.getPlayAction()));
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
