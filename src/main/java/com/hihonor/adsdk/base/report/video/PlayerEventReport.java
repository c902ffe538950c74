/*
 * Builds a player report with type "3". It shares its event code, category 0 and send mode 1 with
 * the start, state and action reports. Both constructors run the base constructor first, so
 * ad_player_type is already present when item_pos, msg, type and player_source are added. The
 * ClickInfo constructor leaves play_action unset.
 */
package com.hihonor.adsdk.base.report.video;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.bean.VideoReportBean;
import com.hihonor.adsdk.base.report.constants.ReportKeys;
import com.hihonor.adsdk.base.report.ClickInfo;
import com.hihonor.adsdk.base.core.track.report.request.AdRequest;
import com.hihonor.adsdk.base.util.AdInfoJsonUtils;

public class PlayerEventReport extends BaseVideoReport {

    /**
     * The ad's sequence number becomes item_pos. The whole bean is written as JSON under msg, and
     * its source and action are also stored as separate decimal strings; both arguments must be
     * non-null.
     */
    public PlayerEventReport(BaseAd baseAd, VideoReportBean videoReportBean, String str,
                             AdRequest adRequest) {
        super(str, adRequest);
        this.params.put(ReportKeys.itemPos, String.valueOf(baseAd.getSequence()));
        this.params.put(ReportKeys.msg, AdInfoJsonUtils.toJson(videoReportBean));
        this.params.put("type", String.valueOf(3));
        this.params.put(ReportKeys.playerSource, String.valueOf(videoReportBean.getPlayerSource()));
        this.params.put(ReportKeys.playAction, String.valueOf(videoReportBean.getPlayAction()));
    }

    /**
     * The ClickInfo values are already strings, so they are stored unchanged.
     */
    public PlayerEventReport(ClickInfo clickInfo, String str, AdRequest adRequest) {
        super(str, adRequest);
        this.params.put(ReportKeys.itemPos, clickInfo.getItemPos());
        this.params.put(ReportKeys.msg, clickInfo.getMsg());
        this.params.put("type", String.valueOf(3));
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
