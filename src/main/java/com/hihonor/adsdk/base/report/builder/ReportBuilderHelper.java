/*
 * Turns one of several ad or event objects into an AdRequest by copying its getters into the
 * matching setters of an AdRequest.Builder and then calling build. Every method takes the builder
 * it fills as its first argument, so whatever the caller put on it first, such as the source
 * string from newBuilder, stays in the result. No state is kept between calls; each call fills one
 * builder and returns the request built from it. The fill methods differ only in which fields they
 * copy.
 */
package com.hihonor.adsdk.base.report.builder;

import com.hihonor.adsdk.base.api.BaseAd;
import com.hihonor.adsdk.base.bean.AdActionInfo;
import com.hihonor.adsdk.base.bean.BaseAdInfo;
import com.hihonor.adsdk.base.bean.EventAdImpl;
import com.hihonor.adsdk.base.bean.InstallNotifyBean;
import com.hihonor.adsdk.base.bean.RewardBean;
import com.hihonor.adsdk.base.download.DownloadTaskInfo;
import com.hihonor.adsdk.base.report.ClickInfo;
import com.hihonor.adsdk.base.core.track.report.request.AdRequest;
import com.hihonor.adsdk.base.startapp.AdItemInfo;

import java.util.Objects;

/**
 * Utility class encapsulating repeated field-assignment chains for Builder types.
 *
 */
class ReportBuilderHelper {

    /**
     * Create a fresh Builder with the given source identifier.
     */
    static AdRequest.Builder newBuilder(String source) {
        // Starting point for every request here: the only field set is the source, and the caller
        // adds the rest before building.
        return new AdRequest.Builder().setSource(source);
    }

    /**
     * Basic builder: posId, sessionId, adType, timeout.
     */
    static AdRequest buildBasic(AdRequest.Builder b,
            String posId, String sessionId, int adType, int timeout) {
        // Sets exactly four fields on the given builder and builds at once, so any field not
        // passed here keeps whatever value the builder already had.
        return b.setPosId(posId)
                .setSessionId(sessionId)
                .setAdType(adType)
                .setTimeout(timeout)
                .build();
    }

    /**
     * Builder with basic fields plus extras: extraKey, extraValue.
     */
    static AdRequest buildWithExtra(AdRequest.Builder b,
            String posId, String sessionId, int adType, int timeout,
            String extraKey, String extraValue) {
        // Same four fields as buildBasic, plus one custom key and value pair; only a single extra
        // pair can be carried this way.
        return b.setPosId(posId)
                .setSessionId(sessionId)
                .setAdType(adType)
                .setTimeout(timeout)
                .setExtraKey(extraKey)
                .setExtraValue(extraValue)
                .build();
    }

    /**
     * Builder with basic fields plus index-specific: packageName, pkgType, width.
     */
    static AdRequest buildWithIndex(AdRequest.Builder b,
            int adType, String sessionId, String packageName,
            int pkgType, int width, int timeout) {
        // Unlike buildBasic, no position id is set here, so the result has a posId only if the
        // caller set one on the builder beforehand.
        return b.setAdType(adType)
                .setSessionId(sessionId)
                .setPackageName(packageName)
                .setPkgType(pkgType)
                .setWidth(width)
                .setTimeout(timeout)
                .build();
    }

    /**
     * Fill Builder from RewardBean.
     */
    static AdRequest fillRewardBean(AdRequest.Builder b,
            RewardBean bean) {
        // A null source gives a request holding only what the builder already carries, usually
        // just the source from newBuilder, instead of failing on the getter calls below.
        if (Objects.isNull(bean)) {
            return b.build();
        }
        // The session id comes from the bean's ad request id; package type, width and uninstall
        // filter are not set for this source.
        return b.setAdType(bean.getAdType())
                .setSessionId(bean.getAdRequestId())
                .setPackageName(bean.getAdId())
                .setTimeout(bean.getDataType())
                .setDeviceModel(bean.getAppPackage())
                .setChannelInfo(bean.getChannelInfo())
                .setAppVersion(bean.getAppVersion())
                .setTemplateId(bean.getTemplateId())
                .setDnComponentStyle(bean.getDnComponentStyle())
                .setMediaBidMode(bean.getMediaBidMode())
                .setAutoPlay(bean.getAutoOpen())
                .build();
    }

    /**
     * Fill Builder from InstallNotifyBean.
     */
    static AdRequest fillInstallNotify(AdRequest.Builder b,
            InstallNotifyBean bean) {
        // Null bean: build the builder as it stands so callers still get a usable, sparse request.
        if (Objects.isNull(bean)) {
            return b.build();
        }
        // Copies the same core set as fillAdItem, but adds channel info and leaves out the
        // uninstall filter.
        return b.setAdType(bean.getAdType())
                .setSessionId(bean.getRequestId())
                .setPackageName(bean.getAdId())
                .setPkgType(bean.getPkgType())
                .setWidth(bean.getPromotionPurpose())
                .setTimeout(bean.getDataType())
                .setDeviceModel(bean.getAppPackage())
                .setAppVersion(bean.getAppVersion())
                .setChannelInfo(bean.getChannelInfo())
                .setTemplateId(bean.getTemplateId())
                .setDnComponentStyle(bean.getDnComponentStyle())
                .setMediaBidMode(bean.getMediaBidMode())
                .setAutoPlay(bean.isAutoOpen())
                .build();
    }

    /**
     * Fill Builder from AdItemInfo.
     */
    static AdRequest fillAdItem(AdRequest.Builder b,
            AdItemInfo item) {
        // A null item keeps the request down to the fields already on the builder.
        if (Objects.isNull(item)) {
            return b.build();
        }
        // Channel info is not copied for this source, while the uninstall filter is.
        return b.setAdType(item.getAdType())
                .setSessionId(item.getRequestId())
                .setPackageName(item.getAdId())
                .setPkgType(item.getPkgType())
                .setWidth(item.getPromotionPurpose())
                .setTimeout(item.getDataType())
                .setDeviceModel(item.getAppPackage())
                .setAppVersion(item.getAppVersion())
                .setTemplateId(item.getTemplateId())
                .setUnInstallFilter(item.getUnInstallFilter())
                .setDnComponentStyle(item.getDnComponentStyle())
                .setMediaBidMode(item.getMediaBidMode())
                .setAutoPlay(item.getAutoOpen())
                .build();
    }

    /**
     * Fill Builder from DownloadTaskInfo.
     */
    static AdRequest fillDownloadTask(AdRequest.Builder b,
            DownloadTaskInfo task) {
        // A null task returns the builder's current fields without reading any task data.
        if (Objects.isNull(task)) {
            return b.build();
        }
        // Of the fill methods, this is the only one that sets the button and graphic download
        // modes, and it takes the device model from the task's package name rather than an app
        // package getter.
        return b.setAdType(task.getAdType())
                .setSessionId(task.getRequestId())
                .setPackageName(task.getAdId())
                .setPkgType(task.getPkgType())
                .setTimeout(task.getDataType())
                .setDeviceModel(task.getPackageName())
                .setAppVersion(task.getAppVersion())
                .setChannelInfo(task.getChannelInfo())
                .setTemplateId(task.getTemplateId())
                .setUnInstallFilter(task.getUnInstallFilter())
                .setDnComponentStyle(task.getDnComponentStyle())
                .setMediaBidMode(task.getMediaBidMode())
                .setAutoPlay(task.isAutoOpen())
                .setButtonDownloadMode(task.getButtonDownloadMode())
                .setGraphicDownloadMode(task.getGraphicDownloadMode())
                .build();
    }

    /**
     * Fill Builder from AdActionInfo.
     */
    static AdRequest fillActionInfo(AdRequest.Builder b,
            AdActionInfo info, String sessionId) {
        // With a null info the passed sessionId is ignored too, since the early return skips all
        // setters.
        if (Objects.isNull(info)) {
            return b.build();
        }
        // The session id comes from the caller's argument, not from the info object, and only four
        // fields are set, so package, template and display fields stay as the builder had them.
        return b.setAdType(info.getAdType())
                .setPosId(info.getPosId())
                .setSessionId(sessionId)
                .setTimeout(info.getDataType())
                .build();
    }

    /**
     * Fill Builder from EventAdImpl.
     */
    static AdRequest fillEventAdImpl(AdRequest.Builder b,
            EventAdImpl ad) {
        // A null ad leaves the request with only what the builder already holds.
        if (Objects.isNull(ad)) {
            return b.build();
        }
        // Copies the core ad fields plus a request time taken from the ad's render mode; the same
        // set is used for BaseAd and BaseAdInfo.
        return b.setAdType(ad.getAdType())
                .setSessionId(ad.getRequestId())
                .setPackageName(ad.getAdId())
                .setPkgType(ad.getPkgType())
                .setWidth(ad.getPromotionPurpose())
                .setTimeout(ad.getDataType())
                .setDeviceModel(ad.getAppPackage())
                .setAppVersion(ad.getAppVersion())
                .setChannelInfo(ad.getChannelInfo())
                .setTemplateId(ad.getTemplateId())
                .setUnInstallFilter(ad.getUnInstallFilter())
                .setDnComponentStyle(ad.getDnComponentStyle())
                .setMediaBidMode(ad.getMediaBidMode())
                .setAutoPlay(ad.isAutoOpen())
                .setReqTime(ad.getRenderMode())
                .build();
    }

    /**
     * Fill Builder from ClickInfo.
     */
    static AdRequest fillEventInfo(AdRequest.Builder b,
            ClickInfo info) {
        // A null click record yields a request built from the builder alone.
        if (Objects.isNull(info)) {
            return b.build();
        }
        // This source sets both a session id and a separate request id from two different getters,
        // and fills posId and extraKey, but sets no timeout, template id, component style or
        // auto-play flag.
        return b.setAdType(info.getAdType())
                .setSessionId(info.getSessionId())
                .setPackageName(info.getAdId())
                .setPosId(info.getPosId())
                .setPkgType(info.getPkgType())
                .setWidth(info.getPromotionPurpose())
                .setRequestId(info.getRequestId())
                .setExtraKey(info.getExtraKey())
                .setUnInstallFilter(info.getUnInstallFilter())
                .setMediaBidMode(info.getMediaBidMode())
                .setDeviceModel(info.getAppPackage())
                .setAppVersion(info.getAppVersion())
                .setChannelInfo(info.getChannelInfo())
                .build();
    }

    /**
     * Fill Builder from BaseAd.
     */
    static AdRequest fillBaseAd(AdRequest.Builder b,
            BaseAd adInfo) {
        // Null ad: return the builder's current contents without touching any getter.
        if (Objects.isNull(adInfo)) {
            return b.build();
        }
        // Mirrors fillEventAdImpl field for field, so a change to one mapping likely belongs in
        // both.
        return b.setAdType(adInfo.getAdType())
                .setSessionId(adInfo.getRequestId())
                .setPackageName(adInfo.getAdId())
                .setPkgType(adInfo.getPkgType())
                .setWidth(adInfo.getPromotionPurpose())
                .setTimeout(adInfo.getDataType())
                .setDeviceModel(adInfo.getAppPackage())
                .setAppVersion(adInfo.getAppVersion())
                .setChannelInfo(adInfo.getChannelInfo())
                .setTemplateId(adInfo.getTemplateId())
                .setUnInstallFilter(adInfo.getUnInstallFilter())
                .setDnComponentStyle(adInfo.getDnComponentStyle())
                .setMediaBidMode(adInfo.getMediaBidMode())
                .setAutoPlay(adInfo.isAutoOpen())
                .setReqTime(adInfo.getRenderMode())
                .build();
    }

    /**
     * Fill Builder from BaseAdInfo.
     */
    static AdRequest fillBaseAdInfo(AdRequest.Builder b,
            BaseAdInfo base) {
        // A null base info gives a request carrying only the builder's existing fields.
        if (Objects.isNull(base)) {
            return b.build();
        }
        // Same field set as fillBaseAd, except the session id comes from the ad request id and the
        // uninstall filter goes through String.valueOf so the setter receives text.
        return b.setAdType(base.getAdType())
                .setSessionId(base.getAdRequestId())
                .setPackageName(base.getAdId())
                .setPkgType(base.getPkgType())
                .setWidth(base.getPromotionPurpose())
                .setTimeout(base.getDataType())
                .setDeviceModel(base.getAppPackage())
                .setAppVersion(base.getAppVersion())
                .setChannelInfo(base.getChannelInfo())
                .setTemplateId(base.getTemplateId())
                .setUnInstallFilter(String.valueOf(base.getUninstalleFilter()))
                .setDnComponentStyle(base.getDnComponentStyle())
                .setMediaBidMode(base.getMediaBidMode())
                .setAutoPlay(base.isAutoOpen())
                .setReqTime(base.getRenderMode())
                .build();
    }
}
