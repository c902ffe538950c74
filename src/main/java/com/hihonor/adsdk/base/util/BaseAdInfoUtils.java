package com.hihonor.adsdk.base.util;

import android.text.TextUtils;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.bean.BaseAdInfo;
import com.hihonor.adsdk.base.bean.BaseAdInfoResp;
import com.hihonor.adsdk.base.bean.TrackUrl;
import com.hihonor.adsdk.base.core.track.report.info.ExtraInfo;
import com.hihonor.adsdk.common.log.AdLog;
import com.hihonor.adsdk.common.util.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Advertisement utils
 *
 */
public class BaseAdInfoUtils {
    private static final String TAG = "BaseAdInfoUtils";

    /**
     * Gets the first ad unit Id in the response. preferentially obtain the adUnitId from the top layer;
     * if the adUnitId is empty, obtain the adUnitId from the adlist.
     *
     * @param response ad info response
     * @return adUnitId
     */
    public static String getFirstAdUnitId(BaseAdInfoResp response) {
        // The top-level id wins; the list is consulted only when it is empty, and only its first
        // entry, so a null first entry yields "" even if later entries exist.
        if (response == null) {
            return "";
        }
        String adUnitId = response.getAdUnitId();
        if (!TextUtils.isEmpty(adUnitId)) {
            return adUnitId;
        }
        List<BaseAdInfo> adList = response.getList();
        if (CollectionUtils2.isEmpty(adList)) {
            return "";
        }
        BaseAdInfo baseAdInfo = adList.get(0);
        if (baseAdInfo == null) {
            return "";
        }
        return baseAdInfo.getAdUnitId();
    }

    /**
     * Same lookup order as getFirstAdUnitId, reading the request id from the top level, then from
     * the first ad.
     */
    public static String getFirstRequestId(BaseAdInfoResp response) {
        if (response == null) {
            return "";
        }
        String requestId = response.getRequestId();
        if (!TextUtils.isEmpty(requestId)) {
            return requestId;
        }
        List<BaseAdInfo> adList = response.getList();
        if (CollectionUtils2.isEmpty(adList)) {
            return "";
        }
        BaseAdInfo baseAdInfo = adList.get(0);
        if (baseAdInfo == null) {
            return "";
        }
        return baseAdInfo.getAdRequestId();
    }

    /**
     * Returns null for a null ad, unlike the string helpers above, which return "".
     */
    public static String getAppPackage(BaseAd baseAd) {
        if (baseAd == null) {
            return null;
        }
        return baseAd.getAppPackage();
    }

    /**
     * Returns the common track urls of the ad, or null if there are none.
     */
    public static List<String> getTrackCommons(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) {
            return null;
        }
        TrackUrl trackUrl = baseAdInfo.getTrackUrl();
        // Null when either the ad or its track url is absent, so callers must check for null.
        return (trackUrl != null) ? trackUrl.getCommons() : null;
    }

    /**
     * Whether the ad's promotion purpose is 4.
     */
    public static boolean isPromotionAd(BaseAd baseAd) {
        if (baseAd == null) {
            return false;
        }
        // Only the exact value 4 counts; a null ad is never a promotion ad.
        return (baseAd.getPromotionPurpose() == 4) ? true : false;
    }

    /**
     * If the TrackUrl contains both the click track and the display track, the TrackUrl is valid.
     *
     * @param trackUrl track url
     * @return result
     */
    public static boolean hasClickAndImpressionTracks(TrackUrl trackUrl) {
        if (trackUrl == null) {
            return false;
        }
        // Both lists must be non-empty; a track url with only impressions is rejected.
        return !CollectionUtils2.isEmpty(trackUrl.getClicks())
            && !CollectionUtils2.isEmpty(trackUrl.getImpressions());
    }

    /**
     * parse ad report info to json_information.
     *
     * @param adList adList
     * @return reportInfoJson
     */
    public static String buildReportAdInfo(List<BaseAdInfo> adList) {
        if (CollectionUtils2.isEmpty(adList)) {
            AdLog.info(TAG, "getReportAdInfo adList is empty.");
            return "";
        }
        // Null entries are skipped, so the json can hold fewer items than adList, and an all-null
        // list still produces json for an empty list, not "".
        List<ExtraInfo> reportAdInfoList = new ArrayList<>(adList.size());
        for (BaseAdInfo baseAdInfo : adList) {
            if (Objects.isNull(baseAdInfo)) {
                continue;
            }
            ExtraInfo extraInfo = new ExtraInfo();
            extraInfo.setLabel(baseAdInfo.getAdId());
            extraInfo.setValue(baseAdInfo.getAdRequestId());
            extraInfo.setAdUnitId(baseAdInfo.getAdUnitId());
            reportAdInfoList.add(extraInfo);
        }
        return AdInfoJsonUtils.toJson(reportAdInfoList);
    }
}
