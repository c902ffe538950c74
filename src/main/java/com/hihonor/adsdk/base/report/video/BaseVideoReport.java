/*
 * Base class for video report events that adds the current player type to every event it builds.
 */
package com.hihonor.adsdk.base.report.video;

import com.hihonor.adsdk.base.report.constants.ReportKeys;
import com.hihonor.adsdk.base.report.BaseEvent;
import com.hihonor.adsdk.base.core.track.report.request.AdRequest;
import com.hihonor.adsdk.common.video.player.PlayerTypeHelper;

public abstract class BaseVideoReport extends BaseEvent {

    public BaseVideoReport(String str, AdRequest adRequest) {
        super(str, adRequest);
        // The player type is read once, when the event is built, and stored as a decimal string
        // under ad_player_type before any subclass parameters.
        addParam(ReportKeys.adPlayerType, String.valueOf(PlayerTypeHelper.getPlayerType()));
    }
}
