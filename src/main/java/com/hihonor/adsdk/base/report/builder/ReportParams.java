package com.hihonor.adsdk.base.report.builder;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.bean.InstallNotifyBean;
import com.hihonor.adsdk.base.bean.RewardBean;
import com.hihonor.adsdk.base.download.DownloadTaskInfo;
import com.hihonor.adsdk.base.startapp.AdItemInfo;

import java.util.LinkedHashMap;

/**
 * Reporting parameter assembler.
 *
 */
public class ReportParams {

    /**
     * Assembles download task report parameters.
     *
     * @param dlInfo the download task info to extract parameters from
     * @return LinkedHashMap of download report parameters
     */
    public static LinkedHashMap<String, String> buildDownloadParams(
            DownloadTaskInfo dlInfo) {
        // LinkedHashMap keeps insertion order, so the keys iterate in the order they are put. Each
        // call returns a new map that the caller owns.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        // dlInfo is used without a null check, so a null argument throws NullPointerException.
        // Numbers are stored as text through String.valueOf, so a sequence of 3 becomes "3".
        params.put("item_pos", String.valueOf(dlInfo.getSequence()));
        // String values are stored as returned. A null value stays under its key rather than being
        // dropped.
        params.put("app_package", dlInfo.getPackageName());
        params.put("app_version", dlInfo.getAppVersion());
        params.put("index", String.valueOf(dlInfo.getIndex()));
        params.put("button_download_mode", String.valueOf(dlInfo.getButtonDownloadMode()));
        params.put("graphic_download_mode", String.valueOf(dlInfo.getGraphicDownloadMode()));
        params.put("new_landing_page_type", String.valueOf(dlInfo.getNewLandingPageType()));
        return params;
    }

    /**
     * Assembles installation notification report parameters.
     *
     * @param notifyInfo the install notification bean to extract parameters from
     * @return LinkedHashMap of installation report parameters
     */
    public static LinkedHashMap<String, String> buildInstallParams(
            InstallNotifyBean notifyInfo) {
        // The install, reward and ad-item maps share their first three keys with the download map.
        // Only the download and ad-item maps add index.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("item_pos", String.valueOf(notifyInfo.getSequence()));
        params.put("app_package", notifyInfo.getAppPackage());
        params.put("app_version", notifyInfo.getAppVersion());
        return params;
    }

    /**
     * Assembles ad item report parameters.
     *
     * @param adItemInfo the ad item info to extract parameters from
     * @return LinkedHashMap of ad item report parameters
     */
    public static LinkedHashMap<String, String> buildAdItemParams(
            AdItemInfo adItemInfo) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("item_pos", String.valueOf(adItemInfo.getSequence()));
        params.put("app_package", adItemInfo.getAppPackage());
        params.put("app_version", adItemInfo.getAppVersion());
        params.put("index", String.valueOf(adItemInfo.getIndex()));
        return params;
    }

    /**
     * Assembles reward report parameters.
     *
     * @param rewardBean the reward bean to extract parameters from
     * @return LinkedHashMap of reward report parameters
     */
    public static LinkedHashMap<String, String> buildRewardParams(
            RewardBean rewardBean) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("item_pos", String.valueOf(rewardBean.getSequence()));
        params.put("app_package", rewardBean.getAppPackage());
        params.put("app_version", rewardBean.getAppVersion());
        return params;
    }

    /**
     * Assembles base ad report parameters.
     *
     * @param baseAd the base ad info to extract parameters from
     * @return LinkedHashMap of base ad report parameters
     */
    public static LinkedHashMap<String, String> buildBaseAdParams(
            BaseAd baseAd) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("item_pos", String.valueOf(baseAd.getSequence()));
        params.put("adunit_id", baseAd.getAdUnitId());
        // Concatenating with "" gives the same text as String.valueOf for the ad type.
        params.put("ad_type", baseAd.getAdType() + "");
        params.put("request_id", baseAd.getRequestId());
        params.put("ad_id", baseAd.getAdId());
        params.put("app_package", baseAd.getAppPackage());
        params.put("app_version", baseAd.getAppVersion());
        // This key is spelled dataType, not in snake_case like the keys above. Renaming it changes
        // the key the map carries.
        params.put("dataType", String.valueOf(baseAd.getDataType()));
        return params;
    }
}
