/*
 * Builds events in group 900000700 with code 8817000027 in three forms, each with error_code 0 and
 * a type key. Type 1 carries a list of position IDs with bid modes and videoConfigs; type 2
 * carries one ad's sequence and a message; a caller-given type carries ClickInfo details. Lists
 * and objects become JSON through AdInfoJsonUtils.
 */
package com.hihonor.adsdk.base.core.track.report.load;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.api.reward.RewardItem;
import com.hihonor.adsdk.base.bean.AdActionInfo;
import com.hihonor.adsdk.base.report.ClickInfo;
import com.hihonor.adsdk.base.core.track.report.request.AdRequest;
import com.hihonor.adsdk.base.util.AdInfoJsonUtils;

import java.util.List;

public class MediaNotifyRequest extends LoadEventRequest {
    private static final String MEDIA_NOTIFY_SUCCESS_EVENT = "AdEventNotifyToMediaSuccess";

    public MediaNotifyRequest(AdActionInfo actionInfo, List<String> posIds, String eventId,
        AdRequest request, List<Integer> bidModes, List<Boolean> videoConfigs) {
        super(actionInfo, eventId, request);
        params.put("error_code", String.valueOf(0));
        params.put("type", String.valueOf(1));

        // A null posIds records ad_count 0 and omits the three list keys; otherwise three IDs give
        // ad_count "3", and the other two lists are serialized as passed, with no length check.
        if (posIds == null) {
            params.put("ad_count", String.valueOf(0));
        } else {
            params.put("ad_id", AdInfoJsonUtils.toJson(posIds));
            params.put("ad_count", String.valueOf(posIds.size()));
            params.put("media_bid_mode", AdInfoJsonUtils.toJson(bidModes));
            params.put("auto_open", AdInfoJsonUtils.toJson(videoConfigs));
        }
    }

    /**
     * data must be non-null because its sequence is read for item_pos.
     */
    public MediaNotifyRequest(BaseAd data, Object msg, String eventId, AdRequest request) {
        super(eventId, request);
        params.put("error_code", String.valueOf(0));
        params.put("item_pos", String.valueOf(data.getSequence()));
        params.put("type", String.valueOf(2));
        params.put("msg", AdInfoJsonUtils.toJson(msg));
    }

    /**
     * 激励视频广告上报奖励信息
     *
     */
    public MediaNotifyRequest(ClickInfo bean, String type, String eventId, AdRequest request) {
        // bean and type must both be non-null, since bean's getters and type.equals are called
        // directly.
        super(eventId, request);
        params.put("error_code", String.valueOf(0));
        params.put("load_type", String.valueOf(bean.getLoadType()));
        params.put("item_pos", bean.getItemPos());

        params.put("type", type);
        params.put("error_msg", bean.getErrorMsg());
        // Only type "2" attaches msg, a RewardItem built from the bean's reward type and amount;
        // other types leave msg unset.
        if (type.equals(String.valueOf(2))) {
            //绑定广告奖励信息
            RewardItem item = new RewardItem(bean.getRewardType(), bean.getRewardAmount());
            params.put("msg", AdInfoJsonUtils.toJson(item));
        }

    }


    @Override
    public String getEventCode() {
        return "8817000027";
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
