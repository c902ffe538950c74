/*
 * Builds a player report with type "1", alongside the start, event and action reports that share
 * event code "8817000047". The ad-based constructor derives every value from the ad and bean. The
 * ClickInfo constructor copies prepared strings and omits play_action. Category 0 and send mode 1
 * are fixed for every instance.
 */
package com.hihonor.adsdk.base.report.video;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.bean.VideoReportBean;
import com.hihonor.adsdk.base.report.constants.ReportKeys;
import com.hihonor.adsdk.base.report.ClickInfo;
import com.hihonor.adsdk.base.core.track.report.request.AdRequest;
import com.hihonor.adsdk.base.util.AdInfoJsonUtils;

public class PlayerStateReport extends BaseVideoReport {

    /**
     * msg holds the bean serialised as JSON, while player_source and play_action repeat two of its
     * fields as decimal strings so they can be read without parsing msg.
     */
    public PlayerStateReport(BaseAd baseAd, VideoReportBean videoReportBean, String str,
                             AdRequest adRequest) {
        super(str, adRequest);
        this.params.put(ReportKeys.itemPos, String.valueOf(baseAd.getSequence()));
        this.params.put(ReportKeys.msg, AdInfoJsonUtils.toJson(videoReportBean));
        this.params.put("type", String.valueOf(1));
        this.params.put(ReportKeys.playerSource, String.valueOf(videoReportBean.getPlayerSource()));
        this.params.put(ReportKeys.playAction, String.valueOf(videoReportBean.getPlayAction()));
    }

    /**
     * The ClickInfo getters already return strings, so item_pos, msg and player_source are stored
     * exactly as ClickInfo holds them.
     */
    public PlayerStateReport(ClickInfo clickInfo, String str, AdRequest adRequest) {
        super(str, adRequest);
        this.params.put(ReportKeys.itemPos, clickInfo.getItemPos());
        this.params.put(ReportKeys.msg, clickInfo.getMsg());
        this.params.put("type", String.valueOf(1));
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
