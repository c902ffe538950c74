package com.ht.adsdk.core.config;

import org.json.JSONObject;

/**
 * 广告单元配置: filled from the config asset and the remote config by AdConfigHolder.
 */
public class AdUnitIdConfig {

    public enum Align {LEFT, CENTER}

    public enum Pos {TOP, CENTER}

    private String bannerUnitId;
    private String insertUnitId;
    private String interFullUnitId;
    private String rewardUnitId;
    private String splashUnitId;
    private String feedUnitId;
    private String selfRenderUnitId;
    private String selfRender2UnitId;
    private String banner2UnitId;
    private String nativeBannerUnitId;
    private String nativeBanner2UnitId;
    private double bannerWidth;
    private double bannerHeight;
    private int bannerDelay;
    private int bannerRefreshSecond;
    private int banner2RefreshSecond;
    private int banner3RefreshSecond;
    private int nativeBannerRefreshSecond;
    private String bannerPos;
    private String bannerAlign;
    private int bannerMargin;
    private boolean bannerFullScreen;
    private String banner2Pos;
    private String banner2Align;
    private int banner2Margin;
    private double banner2Width;
    private double banner2Height;
    private boolean banner2FullScreen;
    private String banner3Pos;
    private String banner3Align;
    private int banner3Margin;
    private double banner3Width;
    private double banner3Height;
    private boolean banner3FullScreen;
    private String nativeBannerPos;
    private String nativeBannerAlign;
    private int nativeBannerMargin;
    private double nativeBannerWidth;
    private double nativeBannerHeight;
    private boolean nativeBannerFullScreen;
    private double nativeBannerAlpha;
    private String selfRenderPos;
    private String selfRenderAlign;
    private int selfRenderMarginX;
    private int selfRenderMarginY;
    private int selfRenderSize;
    private double selfRenderAlpha;
    private int selfRenderRefreshSecond;
    private int skipRewardCount;
    private String selfRender2Pos;
    private String selfRender2Align;
    private int selfRender2MarginX;
    private int selfRender2MarginY;
    private int selfRender2RefreshSecond;
    private String feedPos;
    private int feedMargin;
    private double feedAutoCloseSecond;
    private boolean showSelfRender;
    private boolean showBanner2;
    private int timingInterPeriod;
    private int rewardTimingInsert;
    private int rewardTimingInsertAdType;
    private boolean rewardFirstInsert;
    private boolean rewardFirstFullVideo;
    private int fullVideoTimesInsert;
    private int fullVideoTimesInsertAdType;
    private int insertCoolDownSecond;
    private int timingAdModel;
    private int timingAdType;
    private int insertAdType;
    private int fullVideoAdType;
    private int enterAdType;
    private int afterRewardAdType;
    private int sceneCoolDownSecond;
    private int sceneRandomRatio;
    private int fullVideoCloseAdRatio;
    private int fullVideoCloseInsertRatio;
    private String appId;
    private String appName;
    private String appSecret;
    private int orientation;
    private boolean rotatable;
    private JSONObject sceneConfig;

    public String getInsertUnitId() { return insertUnitId; }
    public String getInterFullUnitId() { return interFullUnitId; }
    public String getRewardUnitId() { return rewardUnitId; }
    public String getFeedUnitId() { return feedUnitId; }
    public String getSelfRenderUnitId() { return selfRenderUnitId; }
    public String getSelfRender2UnitId() { return selfRender2UnitId; }
    public double getBannerWidth() { return bannerWidth; }
    public double getBannerHeight() { return bannerHeight; }
    public boolean getBannerFullScreen() { return bannerFullScreen; }
    public int getEnterAdType() { return enterAdType; }
    public void setBannerUnitId(String bannerUnitId) { this.bannerUnitId = bannerUnitId; }
    public void setInsertUnitId(String insertUnitId) { this.insertUnitId = insertUnitId; }
    public void setInterFullUnitId(String interFullUnitId) { this.interFullUnitId = interFullUnitId; }
    public void setRewardUnitId(String rewardUnitId) { this.rewardUnitId = rewardUnitId; }
    public void setSplashUnitId(String splashUnitId) { this.splashUnitId = splashUnitId; }
    public void setFeedUnitId(String feedUnitId) { this.feedUnitId = feedUnitId; }
    public void setSelfRenderUnitId(String selfRenderUnitId) { this.selfRenderUnitId = selfRenderUnitId; }
    public void setSelfRender2UnitId(String selfRender2UnitId) { this.selfRender2UnitId = selfRender2UnitId; }
    public void setBanner2UnitId(String banner2UnitId) { this.banner2UnitId = banner2UnitId; }
    public void setNativeBannerUnitId(String nativeBannerUnitId) { this.nativeBannerUnitId = nativeBannerUnitId; }
    public void setNativeBanner2UnitId(String nativeBanner2UnitId) { this.nativeBanner2UnitId = nativeBanner2UnitId; }
    public void setBannerWidth(double bannerWidth) { this.bannerWidth = bannerWidth; }
    public void setBannerHeight(double bannerHeight) { this.bannerHeight = bannerHeight; }
    public void setBannerDelay(int bannerDelay) { this.bannerDelay = bannerDelay; }
    public void setBannerRefreshSecond(int bannerRefreshSecond) { this.bannerRefreshSecond = bannerRefreshSecond; }
    public void setBanner2RefreshSecond(int banner2RefreshSecond) { this.banner2RefreshSecond = banner2RefreshSecond; }
    public void setBanner3RefreshSecond(int banner3RefreshSecond) { this.banner3RefreshSecond = banner3RefreshSecond; }
    public void setNativeBannerRefreshSecond(int nativeBannerRefreshSecond) { this.nativeBannerRefreshSecond = nativeBannerRefreshSecond; }
    public void setBannerPos(String bannerPos) { this.bannerPos = bannerPos; }
    public void setBannerAlign(String bannerAlign) { this.bannerAlign = bannerAlign; }
    public void setBannerMargin(int bannerMargin) { this.bannerMargin = bannerMargin; }
    public void setBannerFullScreen(boolean bannerFullScreen) { this.bannerFullScreen = bannerFullScreen; }
    public void setBanner2Pos(String banner2Pos) { this.banner2Pos = banner2Pos; }
    public void setBanner2Align(String banner2Align) { this.banner2Align = banner2Align; }
    public void setBanner2Margin(int banner2Margin) { this.banner2Margin = banner2Margin; }
    public void setBanner2Width(double banner2Width) { this.banner2Width = banner2Width; }
    public void setBanner2Height(double banner2Height) { this.banner2Height = banner2Height; }
    public void setBanner2FullScreen(boolean banner2FullScreen) { this.banner2FullScreen = banner2FullScreen; }
    public void setBanner3Pos(String banner3Pos) { this.banner3Pos = banner3Pos; }
    public void setBanner3Align(String banner3Align) { this.banner3Align = banner3Align; }
    public void setBanner3Margin(int banner3Margin) { this.banner3Margin = banner3Margin; }
    public void setBanner3Width(double banner3Width) { this.banner3Width = banner3Width; }
    public void setBanner3Height(double banner3Height) { this.banner3Height = banner3Height; }
    public void setBanner3FullScreen(boolean banner3FullScreen) { this.banner3FullScreen = banner3FullScreen; }
    public void setNativeBannerPos(String nativeBannerPos) { this.nativeBannerPos = nativeBannerPos; }
    public void setNativeBannerAlign(String nativeBannerAlign) { this.nativeBannerAlign = nativeBannerAlign; }
    public void setNativeBannerMargin(int nativeBannerMargin) { this.nativeBannerMargin = nativeBannerMargin; }
    public void setNativeBannerWidth(double nativeBannerWidth) { this.nativeBannerWidth = nativeBannerWidth; }
    public void setNativeBannerHeight(double nativeBannerHeight) { this.nativeBannerHeight = nativeBannerHeight; }
    public void setNativeBannerFullScreen(boolean nativeBannerFullScreen) { this.nativeBannerFullScreen = nativeBannerFullScreen; }
    public void setNativeBannerAlpha(double nativeBannerAlpha) { this.nativeBannerAlpha = nativeBannerAlpha; }
    public void setSelfRenderPos(String selfRenderPos) { this.selfRenderPos = selfRenderPos; }
    public void setSelfRenderAlign(String selfRenderAlign) { this.selfRenderAlign = selfRenderAlign; }
    public void setSelfRenderMarginX(int selfRenderMarginX) { this.selfRenderMarginX = selfRenderMarginX; }
    public void setSelfRenderMarginY(int selfRenderMarginY) { this.selfRenderMarginY = selfRenderMarginY; }
    public void setSelfRenderSize(int selfRenderSize) { this.selfRenderSize = selfRenderSize; }
    public void setSelfRenderAlpha(double selfRenderAlpha) { this.selfRenderAlpha = selfRenderAlpha; }
    public void setSelfRenderRefreshSecond(int selfRenderRefreshSecond) { this.selfRenderRefreshSecond = selfRenderRefreshSecond; }
    public void setSkipRewardCount(int skipRewardCount) { this.skipRewardCount = skipRewardCount; }
    public void setSelfRender2Pos(String selfRender2Pos) { this.selfRender2Pos = selfRender2Pos; }
    public void setSelfRender2Align(String selfRender2Align) { this.selfRender2Align = selfRender2Align; }
    public void setSelfRender2MarginX(int selfRender2MarginX) { this.selfRender2MarginX = selfRender2MarginX; }
    public void setSelfRender2MarginY(int selfRender2MarginY) { this.selfRender2MarginY = selfRender2MarginY; }
    public void setSelfRender2RefreshSecond(int selfRender2RefreshSecond) { this.selfRender2RefreshSecond = selfRender2RefreshSecond; }
    public void setFeedPos(String feedPos) { this.feedPos = feedPos; }
    public void setFeedMargin(int feedMargin) { this.feedMargin = feedMargin; }
    public void setFeedAutoCloseSecond(double feedAutoCloseSecond) { this.feedAutoCloseSecond = feedAutoCloseSecond; }
    public void setShowSelfRender(boolean showSelfRender) { this.showSelfRender = showSelfRender; }
    public void setShowBanner2(boolean showBanner2) { this.showBanner2 = showBanner2; }
    public void setTimingInterPeriod(int timingInterPeriod) { this.timingInterPeriod = timingInterPeriod; }
    public void setRewardTimingInsert(int rewardTimingInsert) { this.rewardTimingInsert = rewardTimingInsert; }
    public void setRewardTimingInsertAdType(int rewardTimingInsertAdType) { this.rewardTimingInsertAdType = rewardTimingInsertAdType; }
    public void setRewardFirstInsert(boolean rewardFirstInsert) { this.rewardFirstInsert = rewardFirstInsert; }
    public void setRewardFirstFullVideo(boolean rewardFirstFullVideo) { this.rewardFirstFullVideo = rewardFirstFullVideo; }
    public void setFullVideoTimesInsert(int fullVideoTimesInsert) { this.fullVideoTimesInsert = fullVideoTimesInsert; }
    public void setFullVideoTimesInsertAdType(int fullVideoTimesInsertAdType) { this.fullVideoTimesInsertAdType = fullVideoTimesInsertAdType; }
    public void setInsertCoolDownSecond(int insertCoolDownSecond) { this.insertCoolDownSecond = insertCoolDownSecond; }
    public void setTimingAdModel(int timingAdModel) { this.timingAdModel = timingAdModel; }
    public void setTimingAdType(int timingAdType) { this.timingAdType = timingAdType; }
    public void setInsertAdType(int insertAdType) { this.insertAdType = insertAdType; }
    public void setFullVideoAdType(int fullVideoAdType) { this.fullVideoAdType = fullVideoAdType; }
    public void setEnterAdType(int enterAdType) { this.enterAdType = enterAdType; }
    public void setAfterRewardAdType(int afterRewardAdType) { this.afterRewardAdType = afterRewardAdType; }
    public void setSceneCoolDownSecond(int sceneCoolDownSecond) { this.sceneCoolDownSecond = sceneCoolDownSecond; }
    public void setSceneRandomRatio(int sceneRandomRatio) { this.sceneRandomRatio = sceneRandomRatio; }
    public void setFullVideoCloseAdRatio(int fullVideoCloseAdRatio) { this.fullVideoCloseAdRatio = fullVideoCloseAdRatio; }
    public void setFullVideoCloseInsertRatio(int fullVideoCloseInsertRatio) { this.fullVideoCloseInsertRatio = fullVideoCloseInsertRatio; }
    public void setAppId(String appId) { this.appId = appId; }
    public void setAppName(String appName) { this.appName = appName; }
    public void setAppSecret(String appSecret) { this.appSecret = appSecret; }
    public void setOrientation(int orientation) { this.orientation = orientation; }
    public void setRotatable(boolean rotatable) { this.rotatable = rotatable; }
    public void setSceneConfig(JSONObject sceneConfig) { this.sceneConfig = sceneConfig; }
}
