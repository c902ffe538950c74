/*
 * Loads the SDK's process-wide configuration and holds it in static fields, which it fills from
 * three sources in turn. setMetaString reads the app's manifest meta-data and throws for required
 * keys. checkSpiltChannel may then replace umengChannel with a sub-package channel. init builds
 * gmUnitIdConfig from a bundled asset (plain or decrypted), reads device and version fields and
 * restores persisted flags. Later, updateRemoteConfigAsync or updateRemoteConfigAsyncByCdn fetch
 * remote JSON, and processRemoteConfig applies it to reviewing, skipAntiAddict and the same
 * gmUnitIdConfig, persisting both flags through SPUtils. The steps must run in that order, since
 * each reads fields the earlier one sets.
 */
package com.ht.adsdk.core.config;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.hume.readapk.HumeSDK;
import com.ht.adsdk.core.api.HTApiCallback;
import com.ht.adsdk.core.api.HTApiClient;
import com.alibaba.cloudapi.sdk.enums.HttpMethod;
import com.alibaba.cloudapi.sdk.model.ApiCallback;
import com.alibaba.cloudapi.sdk.model.ApiRequest;
import com.alibaba.cloudapi.sdk.model.ApiResponse;
import com.ht.adsdk.core.manager.callback.HTCallback;
import com.ht.adsdk.core.utils.ChannelUtils;
import com.ht.adsdk.core.utils.CollectionUtils;
import com.ht.adsdk.core.utils.ConfigUtils;
import com.ht.adsdk.core.utils.DeviceUtils;
import com.ht.adsdk.core.utils.EncryptUtils;
import com.ht.adsdk.core.utils.FileUtils;
import com.ht.adsdk.core.utils.HTLog;
import com.ht.adsdk.core.utils.JsonUtils;
import com.ht.adsdk.core.utils.SPUtils;
import com.kwai.monitor.payload.TurboHelper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigHolder {

    private static final String TAG = "HT_AD_" + "AdConfigHolder";

    /**
     * 广告渠道
     */
    public static String adChannel;
    /**
     * 主类名
     */
    public static String mainClassName;
    /**
     * 友盟appKey
     */
    public static String umengAppKey;
    /**
     * 友盟渠道
     */
    public static String umengChannel;
    /**
     * 调试模式
     */
    public static boolean debug;
    /**
     * 是否强制同意隐私政策
     */
    public static boolean forceAgreePrivacy;
    /**
     * 公司代码
     */
    public static Integer companyCode;
    /**
     * 是否通过WM添加覆盖层
     */
    public static boolean addOverlayByWM;
    /**
     * 是否按计划暂停
     */
    public static boolean pauseBySchedule = false;
    /**
     * 版权代码
     */
    public static String copyrightCode;
    /**
     * 版权公司
     */
    public static String copyrightCompany;
    /**
     * 隐私align
     */
    public static String privacyAlign;
    /**
     * 隐私pos
     */
    public static String privacyPos;
    /**
     * 隐私margin
     */
    public static Integer privacyMargin;

    /**
     * 是否播放音乐
     */
    public static boolean playMusic = false;


    /**
     * 解压数据类型
     */
    public static Integer unzipDataType;
    /**
     * HT AppId
     */
    public static Long htAppId;
    /**
     * packageName, verCode and verName are filled by init from the context and DeviceUtils.
     */
    public static String packageName;
    public static Integer verCode;
    public static String verName;
    /**
     * Set to an empty string, not read from the device, when init runs with ignoreCache true; the
     * same holds for mac.
     */
    public static String androidId;
    public static String imei;
    public static String mac;
    /**
     * Restored by init from the preference "KEY_OAID"; it is null when nothing was stored, and
     * nothing in this class writes it.
     */
    public static String oaid;
    /**
     * 时间戳
     */
    public static String ts;
    /**
     * 广告单元配置
     */
    public static AdUnitIdConfig gmUnitIdConfig;
    /**
     * Loaded by init from the preference "KEY_ACTIVE", false when absent.
     */
    public static boolean actived;
    /**
     * Stays true until a remote config carries KEY_REVIEWING false; a failed fetch with
     * setErrDefault forces it back to true.
     */
    public static boolean reviewing = true;
    /**
     * Written only by processRemoteConfig from "KEY_SKIP_ANTI_ADDICT", false when that key is
     * missing.
     */
    public static boolean skipAntiAddict = false;
    /**
     * Filled by initAnyConditionMet, which init calls last.
     */
    public static boolean anyConditionMet;

    /**
     * ak, td, tcd and tsr are overwritten on every processRemoteConfig; their initial values match
     * the fallbacks used there, so a remote config without these keys leaves the same values as
     * before any fetch.
     */
    public static String ak;
    public static Long td = 500L;
    public static Long tcd = 500L;
    public static boolean tsr = true;

    /**
     * Taken from the asset config's "nn" key, "" when the key is absent; stays null if the asset
     * cannot be read or parsed.
     */
    public static String nn;

    /**
     * 城市
     */
    public static String city;

    /**
     * 穿山甲AppId
     */
    public static String ttAppId;

    /**
     * 是否开启穿山甲日志
     */
    public static boolean ttAppLogging;

    /**
     * AT APPKEY
     */
    public static String atAppKey;

    public static boolean mulUnId=false;

    /**
     * 是否检测网络
     */
    public static boolean checkNetwork = false;

    /**
     * Reads each key from the application's own meta-data. Keys read with false, or through the
     * overload with no fallback, are mandatory: a missing MAIN_ACTIVITY, UMENG_APPKEY,
     * UMENG_CHANNEL, HT_APP_ID or COMPANY_CODE throws a RuntimeException that names the key and
     * stops startup here. NameNotFoundException is rethrown unchecked as well.
     */
    public static void setMetaString(Application application) {
        try {
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            mainClassName = getStringFromMeta(appInfo.metaData, "MAIN_ACTIVITY", false);
            umengAppKey = getStringFromMeta(appInfo.metaData, "UMENG_APPKEY", false);
            umengChannel = getStringFromMeta(appInfo.metaData, "UMENG_CHANNEL", false);
            mainClassName = getStringFromMeta(appInfo.metaData, "MAIN_ACTIVITY", false);
            htAppId = getLongFromMeta(appInfo.metaData, "HT_APP_ID", false);
            // TT_APP_ID must be an integer meta-data value; a missing one yields 0, which becomes
            // the string "0" rather than null.
            ttAppId = getIntFromMeta(appInfo.metaData, "TT_APP_ID", true).toString();
            atAppKey = getStringFromMeta(appInfo.metaData, "AT_APPKEY", true);
            // Stored on ConfigUtils rather than here; it may be null when HT_API_HOST is absent.
            ConfigUtils.apiHost = getStringFromMeta(appInfo.metaData, "HT_API_HOST", true);
            // umengChannel cannot be null here because its read above is mandatory. debug is fixed
            // from the manifest channel, so a later replacement by checkSpiltChannel does not
            // change it.
            debug = umengChannel.equals("dev");
            unzipDataType = getIntFromMeta(appInfo.metaData, "UNZIP_DATA_TYPE", true);
            // Absent boolean keys here and below default to false.
            forceAgreePrivacy = getBooleanFromMeta(appInfo.metaData, "FORCE_AGREE_PRIVACY", false);
            companyCode = getIntFromMeta(appInfo.metaData, "COMPANY_CODE", false);
            addOverlayByWM = getBooleanFromMeta(appInfo.metaData, "ADD_OVERLAY_BY_WM", false);
            pauseBySchedule = getBooleanFromMeta(appInfo.metaData, "PAUSE_BY_SCHEDULE", false);
            copyrightCode = getStringFromMeta(appInfo.metaData, "COPYRIGHT_CODE", true);
            copyrightCompany = getStringFromMeta(appInfo.metaData, "COPYRIGHT_COMPANY", true);
            // With a non-null fallback this overload never throws: an absent PRIVACY_ALIGN gives
            // "LEFT" and an absent PRIVACY_POS gives "TOP", the enum constant names.
            privacyAlign = getStringFromMeta(appInfo.metaData, "PRIVACY_ALIGN", AdUnitIdConfig.Align.LEFT.name());
            privacyPos = getStringFromMeta(appInfo.metaData, "PRIVACY_POS", AdUnitIdConfig.Pos.TOP.name());
            // An absent PRIVACY_MARGIN and an explicit 0 both give 0.
            privacyMargin = getIntFromMeta(appInfo.metaData, "PRIVACY_MARGIN", true);
            playMusic = getBooleanFromMeta(appInfo.metaData, "PLAY_MUSIC", false);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("getMetaString fail.", e);
        }
    }

    /**
     * Only channels with these prefixes are looked up. For example, "toutiao_a" asks HumeSDK,
     * "kuaishou_b" asks TurboHelper, and "dev" is left unchanged. An empty lookup result keeps the
     * manifest value. Call this after setMetaString, because umengChannel is dereferenced without
     * a null check. Calling it before init changes the channel that parseAdUnitIdConfig and the
     * CDN path will see.
     */
    public static void checkSpiltChannel(Context context){
        if (umengChannel.startsWith("juliang") || umengChannel.startsWith("toutiao")) {
            String channelId = HumeSDK.getChannel(context);
            if(!TextUtils.isEmpty(channelId)){
                umengChannel = channelId;
                Log.d(TAG, "设置头条分包渠道号：" + channelId);
            }
        }else if (umengChannel.startsWith("kuaishou")) {
            String channelId = TurboHelper.getChannel(context);
            if(!TextUtils.isEmpty(channelId)){
                umengChannel = channelId;
                Log.d(TAG, "设置快手分包渠道号：" + channelId);
            }
        }
    }

    /**
     * Reads the device identifiers, because ignoreCache is false.
     */
    public static void init(Context context){
        init(context,false);
    }

    /**
     * Replaces gmUnitIdConfig with a new object built from the asset, so settings from an earlier
     * remote update are gone until the next update arrives. city and oaid come back null when
     * nothing was persisted under their keys.
     */
    public static void init(Context context,boolean ignoreCache) {
        // parseAdUnitIdConfig reads umengChannel. If setMetaString has not run, the
        // NullPointerException is caught inside it and an unfilled AdUnitIdConfig is stored.
        gmUnitIdConfig = parseAdUnitIdConfig(context);
        actived = SPUtils.getBoolean(context, "KEY_ACTIVE", false);
        if (ignoreCache) {
            androidId = "";
            mac = "";
        } else {
            androidId = DeviceUtils.getAndroidId(context);
            mac = DeviceUtils.getMacAddress(context);
        }
        verCode = DeviceUtils.getPackageVersionCode(context);
        verName = DeviceUtils.getPackageVersionName(context);
        packageName = context.getPackageName();
        city = SPUtils.getString(context, "KEY_CITY", null);
        oaid = SPUtils.getString(context, "KEY_OAID", null);
        // Restores the persisted counter into HTMonitor, 0 when it was never saved.
        HTMonitor.trTotalCount = SPUtils.getLong(context, "KEY_TR_TOTAL", 0L);
        HTApiClient.getInstance().init();
        initAnyConditionMet(context);
    }

    /**
     * Builds a new list on each call, with the insert unit id first and the interFull unit id
     * second, each passed through CollectionUtils.addAndCheckEmpty. gmUnitIdConfig must already be
     * set by init.
     */
    public static String[] getInterstitialAutoLoadUnitIds() {
        List<String> autoLoadUnitIds = new ArrayList<>();
        CollectionUtils.addAndCheckEmpty(autoLoadUnitIds, gmUnitIdConfig.getInsertUnitId());

        CollectionUtils.addAndCheckEmpty(autoLoadUnitIds, gmUnitIdConfig.getInterFullUnitId());
        return autoLoadUnitIds.toArray(new String[0]);
    }

    /**
     * Same pattern with the reward unit id only.
     */
    public static String[] getRewardAutoLoadUnitIds() {
        List<String> autoLoadUnitIds = new ArrayList<>();
        CollectionUtils.addAndCheckEmpty(autoLoadUnitIds, gmUnitIdConfig.getRewardUnitId());
        return autoLoadUnitIds.toArray(new String[0]);
    }

    /**
     * Self-render ids, the first one before the second.
     */
    public static String[] getNativeAutoLoadUnitIds() {
        List<String> autoLoadUnitIds = new ArrayList<>();
        CollectionUtils.addAndCheckEmpty(autoLoadUnitIds, gmUnitIdConfig.getSelfRenderUnitId());
        CollectionUtils.addAndCheckEmpty(autoLoadUnitIds, gmUnitIdConfig.getSelfRender2UnitId());
        return autoLoadUnitIds.toArray(new String[0]);
    }

    /**
     * Only the feed unit id.
     */
    public static String[] getNativeExpressLoadUnitIds() {
        List<String> autoLoadUnitIds = new ArrayList<>();
        CollectionUtils.addAndCheckEmpty(autoLoadUnitIds, gmUnitIdConfig.getFeedUnitId());
        return autoLoadUnitIds.toArray(new String[0]);
    }

    /**
     * Overlays a JSON object onto an existing config. A key is applied only when present, so
     * absent keys keep their current value. The exception is banner2, banner3 and nativeBanner
     * width, height and full-screen, which fall back to the banner values. Unit ids for banner,
     * insert, interFull, reward and splash are applied only when ChannelUtils.isYingHe() is true.
     */
    public static void parseExtraConfig(AdUnitIdConfig config, JSONObject jsonObject) {
        if (ChannelUtils.isYingHe()) {
            if (jsonObject.has("bannerUnitId")) {
                config.setBannerUnitId(jsonObject.optString("bannerUnitId"));
            }
            if (jsonObject.has("insertUnitId")) {
                config.setInsertUnitId(jsonObject.optString("insertUnitId"));
            }
            if (jsonObject.has("interFullUnitId")) {
                config.setInterFullUnitId(jsonObject.optString("interFullUnitId"));
            }
            if (jsonObject.has("rewardUnitId")) {
                config.setRewardUnitId(jsonObject.optString("rewardUnitId"));
            }
            if (jsonObject.has("splashUnitId")) {
                config.setSplashUnitId(jsonObject.optString("splashUnitId"));
            }
        }
        // A key that is present but holds a value of the wrong type still overwrites the field:
        // Android's optInt gives 0, optDouble NaN and optBoolean false.
        if (jsonObject.has("feedUnitId")) {
            config.setFeedUnitId(jsonObject.optString("feedUnitId"));
        }
        if (jsonObject.has("selfRenderUnitId")) {
            config.setSelfRenderUnitId(jsonObject.optString("selfRenderUnitId"));
        }
        if (jsonObject.has("selfRender2UnitId")) {
            config.setSelfRender2UnitId(jsonObject.optString("selfRender2UnitId"));
        }
        if (jsonObject.has("banner2UnitId")) {
            config.setBanner2UnitId(jsonObject.optString("banner2UnitId"));
        }
        if (jsonObject.has("nativeBannerUnitId")) {
            config.setNativeBannerUnitId(jsonObject.optString("nativeBannerUnitId"));
        }
        if (jsonObject.has("nativeBanner2UnitId")) {
            config.setNativeBanner2UnitId(jsonObject.optString("nativeBanner2UnitId"));
        }
        // The main banner values are applied before the banner2, banner3 and nativeBanner
        // fallbacks below, so those fallbacks copy the updated values.
        if (jsonObject.has("bannerWidth")) {
            config.setBannerWidth(jsonObject.optDouble("bannerWidth"));
        }
        if (jsonObject.has("bannerHeight")) {
            config.setBannerHeight(jsonObject.optDouble("bannerHeight"));
        }
        if (jsonObject.has("bannerDelay")) {
            config.setBannerDelay(jsonObject.optInt("bannerDelay"));
        }
        if (jsonObject.has("bannerRefreshSecond")) {
            config.setBannerRefreshSecond(jsonObject.optInt("bannerRefreshSecond"));
        }
        if (jsonObject.has("banner2RefreshSecond")) {
            config.setBanner2RefreshSecond(jsonObject.optInt("banner2RefreshSecond"));
        }
        if (jsonObject.has("banner3RefreshSecond")) {
            config.setBanner3RefreshSecond(jsonObject.optInt("banner3RefreshSecond"));
        }
        if (jsonObject.has("nativeBannerRefreshSecond")) {
            config.setNativeBannerRefreshSecond(jsonObject.optInt("nativeBannerRefreshSecond"));
        }
        if (jsonObject.has("bannerPos")) {
            config.setBannerPos(jsonObject.optString("bannerPos"));
        }
        if (jsonObject.has("bannerAlign")) {
            config.setBannerAlign(jsonObject.optString("bannerAlign"));
        }
        if (jsonObject.has("bannerMargin")) {
            config.setBannerMargin(jsonObject.optInt("bannerMargin"));
        }
        if (jsonObject.has("bannerFullScreen")) {
            config.setBannerFullScreen(jsonObject.optBoolean("bannerFullScreen"));
        }

        if (jsonObject.has("banner2Pos")) {
            config.setBanner2Pos(jsonObject.optString("banner2Pos"));
        }
        if (jsonObject.has("banner2Align")) {
            config.setBanner2Align(jsonObject.optString("banner2Align"));
        }
        if (jsonObject.has("banner2Margin")) {
            config.setBanner2Margin(jsonObject.optInt("banner2Margin"));
        }
        // Example: the config holds bannerWidth 640 and banner2Width 300 from the asset. An object
        // with no banner2Width sets banner2Width to 640, replacing 300. If the object also has
        // "bannerWidth": 320, banner2Width becomes 320.
        if (jsonObject.has("banner2Width")) {
            config.setBanner2Width(jsonObject.optDouble("banner2Width"));
        } else {
            config.setBanner2Width(config.getBannerWidth());
        }
        if (jsonObject.has("banner2Height")) {
            config.setBanner2Height((jsonObject.optDouble("banner2Height")));
        } else {
            config.setBanner2Height(config.getBannerHeight());
        }
        if (jsonObject.has("banner2FullScreen")) {
            config.setBanner2FullScreen(jsonObject.optBoolean("banner2FullScreen"));
        } else {
            config.setBanner2FullScreen(config.getBannerFullScreen());
        }

        if (jsonObject.has("banner3Pos")) {
            config.setBanner3Pos(jsonObject.optString("banner3Pos"));
        }
        if (jsonObject.has("banner3Align")) {
            config.setBanner3Align(jsonObject.optString("banner3Align"));
        }
        if (jsonObject.has("banner3Margin")) {
            config.setBanner3Margin(jsonObject.optInt("banner3Margin"));
        }
        if (jsonObject.has("banner3Width")) {
            config.setBanner3Width(jsonObject.optDouble("banner3Width"));
        } else {
            config.setBanner3Width(config.getBannerWidth());
        }
        if (jsonObject.has("banner3Height")) {
            config.setBanner3Height((jsonObject.optDouble("banner3Height")));
        } else {
            config.setBanner3Height(config.getBannerHeight());
        }
        if (jsonObject.has("banner3FullScreen")) {
            config.setBanner3FullScreen(jsonObject.optBoolean("banner3FullScreen"));
        } else {
            config.setBanner3FullScreen(config.getBannerFullScreen());
        }

        if (jsonObject.has("nativeBannerPos")) {
            config.setNativeBannerPos(jsonObject.optString("nativeBannerPos"));
        }
        if (jsonObject.has("nativeBannerAlign")) {
            config.setNativeBannerAlign(jsonObject.optString("nativeBannerAlign"));
        }
        if (jsonObject.has("nativeBannerMargin")) {
            config.setNativeBannerMargin(jsonObject.optInt("nativeBannerMargin"));
        }
        if (jsonObject.has("nativeBannerWidth")) {
            config.setNativeBannerWidth(jsonObject.optDouble("nativeBannerWidth"));
        } else {
            config.setNativeBannerWidth(config.getBannerWidth());
        }
        if (jsonObject.has("nativeBannerHeight")) {
            config.setNativeBannerHeight((jsonObject.optDouble("nativeBannerHeight")));
        } else {
            config.setNativeBannerHeight(config.getBannerHeight());
        }
        if (jsonObject.has("nativeBannerFullScreen")) {
            config.setNativeBannerFullScreen(jsonObject.optBoolean("nativeBannerFullScreen"));
        } else {
            config.setNativeBannerFullScreen(config.getBannerFullScreen());
        }
        // Unlike width, height and full-screen, alpha has no fallback; an absent key keeps the
        // current alpha.
        if (jsonObject.has("nativeBannerAlpha")) {
            config.setNativeBannerAlpha(jsonObject.optDouble("nativeBannerAlpha"));
        }

        if (jsonObject.has("selfRenderPos")) {
            config.setSelfRenderPos(jsonObject.optString("selfRenderPos"));
        }
        if (jsonObject.has("selfRenderAlign")) {
            config.setSelfRenderAlign(jsonObject.optString("selfRenderAlign"));
        }
        if (jsonObject.has("selfRenderMarginX")) {
            config.setSelfRenderMarginX(jsonObject.optInt("selfRenderMarginX"));
        }
        if (jsonObject.has("selfRenderMarginY")) {
            config.setSelfRenderMarginY(jsonObject.optInt("selfRenderMarginY"));
        }
        if (jsonObject.has("selfRenderSize")) {
            config.setSelfRenderSize(jsonObject.optInt("selfRenderSize"));
        }
        if (jsonObject.has("selfRenderAlpha")) {
            config.setSelfRenderAlpha(jsonObject.optDouble("selfRenderAlpha"));
        }
        if (jsonObject.has("selfRenderRefreshSecond")) {
            config.setSelfRenderRefreshSecond(jsonObject.optInt("selfRenderRefreshSecond"));
        }
        // Handled like the keys around it: applied only when present.
        if (jsonObject.has("skipRewardCount")) {
            config.setSkipRewardCount(jsonObject.optInt("skipRewardCount"));
        }
        if (jsonObject.has("selfRender2Pos")) {
            config.setSelfRender2Pos(jsonObject.optString("selfRender2Pos"));
        }
        if (jsonObject.has("selfRender2Align")) {
            config.setSelfRender2Align(jsonObject.optString("selfRender2Align"));
        }
        if (jsonObject.has("selfRender2MarginX")) {
            config.setSelfRender2MarginX(jsonObject.optInt("selfRender2MarginX"));
        }
        if (jsonObject.has("selfRender2MarginY")) {
            config.setSelfRender2MarginY(jsonObject.optInt("selfRender2MarginY"));
        }
        if (jsonObject.has("selfRender2RefreshSecond")) {
            config.setSelfRender2RefreshSecond(jsonObject.optInt("selfRender2RefreshSecond"));
        }
        if (jsonObject.has("feedPos")) {
            config.setFeedPos(jsonObject.optString("feedPos"));
        }
        if (jsonObject.has("feedMargin")) {
            config.setFeedMargin(jsonObject.optInt("feedMargin"));
        }
        // In processRemoteConfig this runs after parseBaseConfig, so a value here wins over the
        // base default for the same key.
        if (jsonObject.has("feedAutoCloseSecond")) {
            config.setFeedAutoCloseSecond(jsonObject.optDouble("feedAutoCloseSecond"));
        }
    }

    /**
     * Unlike parseExtraConfig, this writes every key. An absent key resets the field to the
     * literal default here instead of keeping the previous value. Example: the asset sets
     * timingInterPeriod 60, then a remote config without that key makes it 90.
     */
    public static void parseBaseConfig(AdUnitIdConfig config, JSONObject jsonObject) {
        config.setShowSelfRender(jsonObject.optBoolean("showSelfRender", false));
        config.setShowBanner2(jsonObject.optBoolean("showBanner2", true));
        config.setTimingInterPeriod(jsonObject.optInt("timingInterPeriod", 90));
        config.setRewardTimingInsert(jsonObject.optInt("rewardTimingInsert", 3));
        config.setRewardTimingInsertAdType(jsonObject.optInt("rewardTimingInsertAdType", 7));
        config.setRewardFirstInsert(jsonObject.optBoolean("rewardFirstInsert", false));
        config.setRewardFirstFullVideo(jsonObject.optBoolean("rewardFirstFullVideo", false));
        config.setFullVideoTimesInsert(jsonObject.optInt("fullVideoTimesInsert", 0));
        config.setFullVideoTimesInsertAdType(jsonObject.optInt("fullVideoTimesInsertAdType", 1));
        config.setInsertCoolDownSecond(jsonObject.optInt("insertCoolDownSecond", 0));
        config.setTimingAdModel(jsonObject.optInt("timingAdModel", 3));
        config.setTimingAdType(jsonObject.optInt("timingAdType", 2));
        config.setInsertAdType(jsonObject.optInt("insertAdType", 4));
        config.setFullVideoAdType(jsonObject.optInt("fullVideoAdType", 1));
        config.setEnterAdType(jsonObject.optInt("enterAdType", 0));
        config.setAfterRewardAdType(jsonObject.optInt("afterRewardAdType", 4));
        config.setSceneCoolDownSecond(jsonObject.optInt("sceneCoolDownSecond", 0));
        config.setSceneRandomRatio(jsonObject.optInt("sceneRandomRatio", 10));
        config.setFullVideoCloseAdRatio(jsonObject.optInt("fullVideoCloseAdRatio", 68));
        config.setFullVideoCloseInsertRatio(jsonObject.optInt("fullVideoCloseInsertRatio", 50));
        // feedAutoCloseSecond and the refresh seconds below are also written by the other parsers,
        // and call order decides which value wins. In parseAdUnitIdConfig this method runs last;
        // in processRemoteConfig it runs before parseExtraConfig.
        config.setFeedAutoCloseSecond(jsonObject.optDouble("feedAutoCloseSecond", 0));
        config.setBannerRefreshSecond(jsonObject.optInt("bannerRefreshSecond", 30));
        config.setBanner2RefreshSecond(jsonObject.optInt("banner2RefreshSecond", 10));
        config.setBanner3RefreshSecond(jsonObject.optInt("banner3RefreshSecond", 10));
        config.setNativeBannerRefreshSecond(jsonObject.optInt("nativeBannerRefreshSecond", 10));
    }

    /**
     * Passes setErrDefault false, so a failed fetch leaves reviewing as it was.
     */
    public static void updateRemoteConfigAsync(Context context, HTCallback callback) {
        updateRemoteConfigAsync(context, callback, false);
    }

    /**
     * Posts an empty parameter map to "/track/getConfig" and hands a success to
     * processRemoteConfig. callback may be null on either path.
     */
    public static void updateRemoteConfigAsync(Context context, HTCallback callback, Boolean setErrDefault) {
        HTApiClient.getInstance().asyncPost("/track/getConfig", new HashMap<>(), new HTApiCallback() {
            @Override
            public void onSuccess(String result) {
                processRemoteConfig(context, callback, result);
            }

            @Override
            public void onFail(String error) {
                Log.d(TAG, "getRemoteConfig fail: " + error);
                // On failure with setErrDefault, reviewing is forced to true in memory and in
                // preferences. processRemoteConfig uses the same value when the key is missing.
                if (setErrDefault) {
                    reviewing = true;
                    SPUtils.putBoolean(context, "KEY_REVIEWING", true);
                }
                if (callback != null) {
                    callback.process();
                }
            }
        });
    }

    /**
     * Fetches a static JSON file whose path comes from the channel and app id; for example,
     * umengChannel "dev" and htAppId 123 give "/gmconfig/dev_123.json". Unlike
     * updateRemoteConfigAsync, a failure never touches reviewing. callback is called with no null
     * check on every failure branch, so a non-null callback is required.
     */
    public static void updateRemoteConfigAsyncByCdn(Context context, HTCallback callback) {
        ApiRequest request = new ApiRequest(HttpMethod.GET, "/gmconfig/" + umengChannel + "_" + htAppId + ".json");
        HTApiClient.getInstance().sendAsyncRequest(request, new ApiCallback() {
            @Override
            public void onFailure(ApiRequest request, Exception e) {
                HTLog.e("updateRemoteConfigAsyncByCdn fail", e);
                callback.process();
            }

            @Override
            public void onResponse(ApiRequest request, ApiResponse response) {
                try {
                    if (response.getCode() == 200) {
                        if (response.getBody() != null) {
                            // The body bytes are decoded with the platform default charset, which
                            // is UTF-8 on Android.
                            processRemoteConfig(context, callback, new String(response.getBody()));
                        } else {
                            HTLog.d("updateRemoteConfigAsyncByCdn fail, body is null");
                            callback.process();
                        }
                    } else {
                        HTLog.d("updateRemoteConfigAsyncByCdn fail, code=" + response.getCode());
                        callback.process();
                    }
                } catch (Throwable e) {
                    HTLog.e("unknown error", e);
                    callback.process();
                }
            }
        });
    }

    /**
     * Applies a remote config JSON in place to the static fields and to the existing
     * gmUnitIdConfig. init must have run first, because gmUnitIdConfig is dereferenced without a
     * check.
     */
    private static void processRemoteConfig(Context context, HTCallback callback, String result) {
        HTLog.d(TAG, "parseRemoteConfig: " + result);
        JSONObject jsonObject = JsonUtils.toJSONObject(result);
        // A missing KEY_REVIEWING counts as true and a missing KEY_SKIP_ANTI_ADDICT as false. The
        // locals shadow the static fields, which is why the qualified names are used below. Both
        // values are persisted, so later reads of the preferences see the latest remote values.
        boolean reviewing = jsonObject.optBoolean("KEY_REVIEWING", true);
        boolean skipAntiAddict = jsonObject.optBoolean("KEY_SKIP_ANTI_ADDICT", false);
        AdConfigHolder.reviewing = reviewing;
        AdConfigHolder.skipAntiAddict = skipAntiAddict;
        SPUtils.putBoolean(context, "KEY_REVIEWING", reviewing);
        SPUtils.putBoolean(context, "KEY_SKIP_ANTI_ADDICT", skipAntiAddict);
        // Example: with reviewing false and ChannelUtils.needAd() true, checkNetwork becomes true.
        // If KEY_REVIEWING is missing, reviewing is true and checkNetwork is false.
        checkNetwork = !reviewing && ChannelUtils.needAd();
        // 解析基础配置
        parseBaseConfig(gmUnitIdConfig, jsonObject);
        // Missing ts or ak become "", because optString falls back to the empty string.
        ts = jsonObject.optString("ts");
        td = jsonObject.optLong("td", 500L);
        tcd=jsonObject.optLong("tcd", 500L);
        tsr = jsonObject.optBoolean("tsr", true);
        ak = jsonObject.optString("ak");
        try {
            // A missing adExtraConfig is treated as empty, so the adSceneConfig parsing below
            // still runs.
            String adExtra = jsonObject.has("adExtraConfig") ? jsonObject.getString("adExtraConfig") : "";
            if (!TextUtils.isEmpty(adExtra)) {
                JSONObject extraObject = JsonUtils.toJSONObject(adExtra);
                parseExtraConfig(gmUnitIdConfig, extraObject);
            }
            // Replaces the scene config only when the string is non-empty. An absent or empty
            // value keeps the current one, including one loaded from the asset.
            String adSceneConfig = jsonObject.optString("adSceneConfig");
            if (!TextUtils.isEmpty(adSceneConfig)) {
                JSONObject adSceneConfigObj = JsonUtils.toJSONObject(adSceneConfig);
                gmUnitIdConfig.setSceneConfig(adSceneConfigObj);
            }
        } catch (JSONException je) {
            Log.d(TAG, "getExtraConfig fail: " + result);
        }
        // Runs even when the extra or scene parsing above failed with a JSONException.
        if (callback != null) {
            callback.process();
        }
    }

    /**
     * Picks the source by channel. The literal channel "CHANNEL_PLACEHOLDER" reads a plain-text
     * asset named by ConfigUtils.getConfigName(true). Any other channel reads the
     * getConfigName(false) asset and decrypts it with a key derived by MD5 from the running
     * package name.
     */
    private static AdUnitIdConfig parseAdUnitIdConfig(Context context) {
        AdUnitIdConfig config = new AdUnitIdConfig();
        // Any exception is logged, and whatever was set before it stays in the returned config. A
        // failure on the first read returns a default AdUnitIdConfig and leaves nn unchanged.
        try {
            String json;
            if (umengChannel.equals("CHANNEL_PLACEHOLDER")) {
                json = FileUtils.getStrFromAsset(ConfigUtils.getConfigName(true), context);
            } else {
                byte[] encryptData = FileUtils.getBytesFromAsset(ConfigUtils.getConfigName(false), context);
                String gmKey = EncryptUtils.md5(context.getPackageName());
                json = new String(EncryptUtils.decrypt(encryptData, gmKey), StandardCharsets.UTF_8);
            }
            HTLog.d(TAG, "parseBaseConfig: " + json);
            JSONObject baseJson = new JSONObject(json);
            nn = baseJson.optString("nn", "");
            config.setAppId(baseJson.optString("appId", ""));
            config.setAppName(baseJson.optString("appName", ""));
            config.setAppSecret(baseJson.optString("appSecret", ""));
            config.setOrientation(baseJson.optInt("orientation", 1));
            config.setRotatable(baseJson.optBoolean("rotatable", false));
            config.setBannerUnitId(baseJson.optString("bannerUnitId", ""));
            config.setSplashUnitId(baseJson.optString("splashUnitId", ""));
            config.setInsertUnitId(baseJson.optString("insertUnitId", ""));
            config.setInterFullUnitId(baseJson.optString("interFullUnitId", ""));
            config.setRewardUnitId(baseJson.optString("rewardUnitId", ""));
            config.setFeedUnitId(baseJson.optString("feedUnitId", ""));
            config.setSelfRenderUnitId(baseJson.optString("selfRenderUnitId", ""));
            config.setSelfRender2UnitId(baseJson.optString("selfRender2UnitId", ""));
            config.setBanner2UnitId(baseJson.optString("banner2UnitId", ""));
            config.setNativeBannerUnitId(baseJson.optString("nativeBannerUnitId", ""));
            config.setNativeBanner2UnitId(baseJson.optString("nativeBanner2UnitId", ""));

            // Banner width and height default to 640 and 100. banner2, banner3 and nativeBanner
            // use these parsed values as their own defaults below; for example, bannerWidth 320
            // with no banner2Width gives banner2Width 320.
            config.setBannerWidth(baseJson.optDouble("bannerWidth", 640));
            config.setBannerHeight(baseJson.optDouble("bannerHeight", 100));
            config.setBannerDelay(baseJson.optInt("bannerDelay", 10));
            config.setBannerRefreshSecond(baseJson.optInt("bannerRefreshSecond", 30));
            config.setBanner2RefreshSecond(baseJson.optInt("banner2RefreshSecond", 10));
            config.setBanner3RefreshSecond(baseJson.optInt("banner3RefreshSecond", 10));
            config.setNativeBannerRefreshSecond(baseJson.optInt("nativeBannerRefreshSecond", 10));

            config.setBannerPos(baseJson.optString("bannerPos", ""));
            config.setBannerAlign(baseJson.optString("bannerAlign", AdUnitIdConfig.Align.CENTER.name()));
            config.setBannerMargin(baseJson.optInt("bannerMargin", 0));
            config.setBannerFullScreen(baseJson.optBoolean("bannerFullScreen", true));

            config.setBanner2Pos(baseJson.optString("banner2Pos", ""));
            config.setBanner2Align(baseJson.optString("banner2Align", AdUnitIdConfig.Align.CENTER.name()));
            config.setBanner2Margin(baseJson.optInt("banner2Margin", 0));
            config.setBanner2Width(baseJson.optDouble("banner2Width", config.getBannerWidth()));
            config.setBanner2Height(baseJson.optDouble("banner2Height", config.getBannerHeight()));
            config.setBanner2FullScreen(baseJson.optBoolean("banner2FullScreen", config.getBannerFullScreen()));

            config.setBanner3Pos(baseJson.optString("banner3Pos", ""));
            config.setBanner3Align(baseJson.optString("banner3Align", AdUnitIdConfig.Align.CENTER.name()));
            config.setBanner3Margin(baseJson.optInt("banner3Margin", 0));
            config.setBanner3Width(baseJson.optDouble("banner3Width", config.getBannerWidth()));
            config.setBanner3Height(baseJson.optDouble("banner3Height", config.getBannerHeight()));
            config.setBanner3FullScreen(baseJson.optBoolean("banner3FullScreen", config.getBannerFullScreen()));

            config.setNativeBannerPos(baseJson.optString("nativeBannerPos", ""));
            config.setNativeBannerAlign(baseJson.optString("nativeBannerAlign", AdUnitIdConfig.Align.CENTER.name()));
            config.setNativeBannerMargin(baseJson.optInt("nativeBannerMargin", 0));
            config.setNativeBannerWidth(baseJson.optDouble("nativeBannerWidth", config.getBannerWidth()));
            config.setNativeBannerHeight(baseJson.optDouble("nativeBannerHeight", config.getBannerHeight()));
            config.setNativeBannerFullScreen(baseJson.optBoolean("nativeBannerFullScreen", config.getBannerFullScreen()));
            config.setNativeBannerAlpha(baseJson.optDouble("nativeBannerAlpha", 1));
            config.setSelfRenderPos(baseJson.optString("selfRenderPos", AdUnitIdConfig.Pos.TOP.name()));
            config.setSelfRenderAlign(baseJson.optString("selfRenderAlign", AdUnitIdConfig.Align.LEFT.name()));
            config.setSelfRenderMarginX(baseJson.optInt("selfRenderMarginX", 0));
            config.setSelfRenderMarginY(baseJson.optInt("selfRenderMarginY", 0));

            config.setSelfRender2Pos(baseJson.optString("selfRender2Pos", AdUnitIdConfig.Pos.TOP.name()));
            config.setSelfRender2Align(baseJson.optString("selfRender2Align", AdUnitIdConfig.Align.LEFT.name()));
            config.setSelfRender2MarginX(baseJson.optInt("selfRender2MarginX", 0));
            config.setSelfRender2MarginY(baseJson.optInt("selfRender2MarginY", 0));

            config.setSelfRenderSize(baseJson.optInt("selfRenderSize", 75));
            config.setSelfRenderAlpha(baseJson.optDouble("selfRenderAlpha", 1));
            config.setSelfRenderRefreshSecond(baseJson.optInt("selfRenderRefreshSecond", 15));
            config.setSelfRender2RefreshSecond(baseJson.optInt("selfRender2RefreshSecond", 60));
            config.setSkipRewardCount(baseJson.optInt("skipRewardCount", 0));
            config.setFeedPos(baseJson.optString("feedPos", AdUnitIdConfig.Pos.CENTER.name()));
            config.setFeedMargin(baseJson.optInt("feedMargin", 0));
            config.setFeedAutoCloseSecond(baseJson.optDouble("feedAutoCloseSecond", 0));
            // sceneConfig is expected as a JSON string; when it is empty or absent, the scene
            // config is left unset.
            if (!TextUtils.isEmpty(baseJson.optString("sceneConfig"))) {
                config.setSceneConfig(JsonUtils.toJSONObject(baseJson.optString("sceneConfig")));
            }
            // Runs last, so its defaults override any keys it shares with the lines above; the
            // refresh seconds and feedAutoCloseSecond are read again with the same defaults.
            parseBaseConfig(config, baseJson);
        } catch (Exception e) {
            HTLog.e(TAG, "htgm加载失败", e);
        }
        return config;
    }

    /**
     * Looks up the device's city asynchronously on HTApiClient's OkHttp client. A failed request
     * is only logged and leaves city unchanged.
     */
    public static void updateCity(Context context, boolean updateGm) {
        Request request = new Request.Builder()
                .url("https://api.bilibili.com/x/web-interface/zone")
                .get()
                .build();
        HTApiClient.getInstance()
                .getClient()
                .newCall(request)
                .enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        HTLog.e(TAG, "updateCity fail.", e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.body() != null) {
                            JSONObject jsonObject = JsonUtils.toJSONObject(response.body().string());
                            JSONObject dataObject = jsonObject.optJSONObject("data");
                            if (dataObject != null) {
                                String city = dataObject.optString("city");
                                HTLog.d(TAG, "city: " + city);
                                // An empty or missing city returns early and keeps the stored
                                // value.
                                if (TextUtils.isEmpty(city)) {
                                    return;
                                }
                                // The stored city is read before it is overwritten, and a new city
                                // triggers a refetch when updateGm is true. Example: stored "A",
                                // found "B": "B" is saved and the remote config is refetched with
                                // an empty callback and setErrDefault false. Found "A": no
                                // refetch. On first run the stored fallback "" differs from any
                                // found city.
                                String oldCity = SPUtils.getString(context, "KEY_CITY", "");
                                SPUtils.putString(context, "KEY_CITY", city);
                                AdConfigHolder.city = city;
                                if (!city.equals(oldCity)) {
                                    if (updateGm) {
                                        updateRemoteConfigAsync(context, () -> {
                                        }, false);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Returns the in-memory flag, which can differ from the persisted preference until
     * processRemoteConfig runs.
     */
    public static boolean getReviewing() {
        return reviewing;
    }

    /**
     * Safe to call again; each call overwrites anyConditionMet with a new DeviceUtils result.
     */
    public static void initAnyConditionMet(Context context) {
        anyConditionMet = DeviceUtils.getAnyConditionMet(context);
    }

    /**
     * With defaultNull true, an absent key returns null. Bundle.getString also returns null for a
     * value of another type, so an integer meta-data value counts as missing here.
     */
    private static String getStringFromMeta(Bundle bundle, String key, boolean defaultNull) {
        String value = bundle.getString(key);
        if (value == null && !defaultNull) {
            throw new RuntimeException("please set " + key);
        }
        return value;
    }

    /**
     * A null defaultValue makes the key mandatory; otherwise an absent key returns defaultValue.
     */
    private static String getStringFromMeta(Bundle bundle, String key, String defaultValue) {
        String value = bundle.getString(key);
        if (value == null) {
            if (defaultValue == null) {
                throw new RuntimeException("please set " + key);
            } else {
                return defaultValue;
            }
        }
        return value;
    }

    /**
     * getInt falls back to 0, so an absent key, a value of another type and an explicit 0 all look
     * the same. With defaultZero false, all three throw.
     */
    private static Integer getIntFromMeta(Bundle bundle, String key, boolean defaultZero) {
        final int v = bundle.getInt(key, 0);
        if (v == 0 && !defaultZero) {
            throw new RuntimeException("please set " + key);
        }
        return v;
    }

    /**
     * 元数据值形如 v111111111，去掉首字符后解析为 Long
     */
    private static Long getLongFromMeta(Bundle bundle, String key, boolean defaultZero) {
        // Android stores an all-digit meta-data value as an integer, and getString would then
        // return null. The one-character prefix keeps the value a string. The first character is
        // always dropped, so "x42" gives 42. A remainder that is not a number throws
        // NumberFormatException, which setMetaString does not catch.
        String vStr = bundle.getString(key);
        if (vStr == null) {
            if (!defaultZero) {
                throw new RuntimeException("please set " + key);
            } else {
                return 0L;
            }
        }
        return Long.parseLong(vStr.substring(1));
    }

    /**
     * Returns defaultVal when the key is absent or holds a value of another type.
     */
    private static boolean getBooleanFromMeta(Bundle bundle, String key, Boolean defaultVal) {
        return bundle.getBoolean(key, defaultVal);
    }
}
