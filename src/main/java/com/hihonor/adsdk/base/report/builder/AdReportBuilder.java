package com.hihonor.adsdk.base.report.builder;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.bean.AdActionInfo;
import com.hihonor.adsdk.base.bean.BaseAdInfo;
import com.hihonor.adsdk.base.bean.EventAdImpl;
import com.hihonor.adsdk.base.bean.InstallNotifyBean;
import com.hihonor.adsdk.base.bean.RewardBean;
import com.hihonor.adsdk.base.download.DownloadTaskInfo;
import com.hihonor.adsdk.base.dp.entity.AdTrack;
import com.hihonor.adsdk.base.report.ClickInfo;
import com.hihonor.adsdk.base.core.track.report.request.AdRequest;
import com.hihonor.adsdk.base.startapp.AdItemInfo;

import java.util.Objects;

/**
 * Main builder for AdRequest.
 *
 */
public class AdReportBuilder extends ReportBuilderHelper {

    public static final int DEFAULT_TYPE = 0;

    /**
     * The constructor is private so the class is reached only through its static methods.
     * Extending ReportBuilderHelper lets those methods call the helpers without qualification.
     */
    private AdReportBuilder() {
        super();
    }

    private static AdRequest.Builder defaultBuilder() {
        // Every request built through this class starts from a fresh builder with source "0".
        // Callers cannot choose another source here.
        return newBuilder("0");
    }

    /**
     * Build with the default source only.
     */
    public static AdRequest buildDefault() {
        // Only the source is set, and every other field keeps the builder's default value.
        return defaultBuilder().build();
    }

    /**
     * Main basic parameterized build.
     *
     * @param posId    ad position id
     * @param sessionId session/request id
     * @param adType   ad type value
     * @param timeout  timeout value
     * @return AdRequest instance
     */
    public static AdRequest build(String posId,
            String sessionId, int adType, int timeout) {
        return buildBasic(defaultBuilder(), posId, sessionId, adType, timeout);
    }

    /**
     * Build from AdTrack for tracking reports.
     */
    public static AdRequest fromTrack(AdTrack adTrack) {
        // adTrack is dereferenced with no null check, unlike the from methods below, so a null
        // argument throws NullPointerException.
        AdRequest.Builder builder = defaultBuilder();
        // This is set before buildBasic, which does not touch the package name, so the ad id
        // carries into the built request.
        builder.setPackageName(adTrack.getAdId());
        // A track supplies no position id or type, so posId is the empty string, adType is -1 and
        // timeout is 0.
        return buildBasic(builder, "",
                adTrack.getRequestId(), -1, 0);
    }

    /**
     * Build with extra key-value pairs.
     *
     * @param posId       ad position id
     * @param sessionId   session/request id
     * @param adType      ad type value
     * @param timeout     timeout value
     * @param extraKey    custom extra key
     * @param extraValue  custom extra value
     * @return AdRequest instance
     */
    public static AdRequest buildWithExtras(String posId,
            String sessionId, int adType, int timeout,
            String extraKey, String extraValue) {
        return buildWithExtra(defaultBuilder(), posId, sessionId, adType, timeout,
                extraKey, extraValue);
    }

    /**
     * Build with full index parameters.
     *
     * @param adType      ad type value
     * @param sessionId   session/request id
     * @param packageName package name value
     * @param pkgType     package type
     * @param width       width value
     * @param timeout     timeout value
     * @return AdRequest instance
     */
    public static AdRequest buildWithIndex(int adType,
            String sessionId, String packageName,
            int pkgType, int width, int timeout) {
        // This call resolves to the helper's overload, whose first parameter is a Builder, so it
        // is not recursive.
        return buildWithIndex(defaultBuilder(), adType, sessionId, packageName,
                pkgType, width, timeout);
    }

    /**
     * Build from RewardBean.
     *
     * @param bean RewardBean source
     * @return AdRequest instance, or empty request if bean is null
     */
    public static AdRequest fromReward(RewardBean bean) {
        // Null is checked here as well as in fillRewardBean. Either path gives a request carrying
        // only the source.
        if (Objects.isNull(bean)) {
            return defaultBuilder().build();
        }
        return fillRewardBean(defaultBuilder(), bean);
    }

    /**
     * Build from InstallNotifyBean.
     *
     * @param bean InstallNotifyBean source
     * @return AdRequest instance, or empty request if bean is null
     */
    public static AdRequest fromInstallNotify(InstallNotifyBean bean) {
        if (Objects.isNull(bean)) {
            return defaultBuilder().build();
        }
        return fillInstallNotify(defaultBuilder(), bean);
    }

    /**
     * Build from AdItemInfo.
     *
     * @param item AdItemInfo source
     * @return AdRequest instance, or empty request if item is null
     */
    public static AdRequest fromAdItem(AdItemInfo item) {
        if (Objects.isNull(item)) {
            return defaultBuilder().build();
        }
        return fillAdItem(defaultBuilder(), item);
    }

    /**
     * Build from DownloadTaskInfo.
     *
     * @param task DownloadTaskInfo source
     * @return AdRequest instance, or empty request if task is null
     */
    public static AdRequest fromDownloadTask(DownloadTaskInfo task) {
        if (Objects.isNull(task)) {
            return defaultBuilder().build();
        }
        return fillDownloadTask(defaultBuilder(), task);
    }

    /**
     * Build from AdActionInfo.
     *
     * @param info       AdActionInfo source
     * @param sessionId  request id to set
     * @return AdRequest instance, or empty request if info is null
     */
    public static AdRequest fromActionInfo(AdActionInfo info,
            String sessionId) {
        // When info is null, the sessionId argument is ignored and only the source is set.
        if (Objects.isNull(info)) {
            return defaultBuilder().build();
        }
        return fillActionInfo(defaultBuilder(), info, sessionId);
    }

    /**
     * Build from EventAdImpl.
     *
     * @param ad EventAdImpl source
     * @return AdRequest instance, or empty request if ad is null
     */
    public static AdRequest fromEventAdImpl(EventAdImpl ad) {
        if (Objects.isNull(ad)) {
            return defaultBuilder().build();
        }
        return fillEventAdImpl(defaultBuilder(), ad);
    }

    /**
     * Build from ClickInfo.
     *
     * @param info ClickInfo source
     * @return AdRequest instance, or empty request if info is null
     */
    public static AdRequest fromEventInfo(ClickInfo info) {
        if (Objects.isNull(info)) {
            return defaultBuilder().build();
        }
        return fillEventInfo(defaultBuilder(), info);
    }

    /**
     * Build from BaseAd.
     *
     * @param adInfo BaseAd source
     * @return AdRequest instance, or empty request if adInfo is null
     */
    public static AdRequest fromBaseAd(BaseAd adInfo) {
        if (Objects.isNull(adInfo)) {
            return defaultBuilder().build();
        }
        return fillBaseAd(defaultBuilder(), adInfo);
    }

    /**
     * Build from BaseAdInfo.
     *
     * @param base BaseAdInfo source
     * @return AdRequest instance, or empty request if base is null
     */
    public static AdRequest fromBaseAdInfo(BaseAdInfo base) {
        if (Objects.isNull(base)) {
            return defaultBuilder().build();
        }
        return fillBaseAdInfo(defaultBuilder(), base);
    }
}
