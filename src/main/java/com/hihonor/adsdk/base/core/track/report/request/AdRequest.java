/*
 * Holds the parameters of one ad request; the report event constructors in these files take it as
 * their second argument. Values are gathered on the nested Builder through chained setters and
 * copied once into private fields when build() runs; AdRequest itself offers only getters. Nothing
 * is validated, so an unset field stays null, or 0 for the int fields. The exceptions are
 * platformId, vendorTag and appType, which start from the Builder's defaults.
 */
package com.hihonor.adsdk.base.core.track.report.request;

/**
 * 广告请求参数
 *
 */
public class AdRequest {

    /**
     * 广告场景id
     */
    private String sessionId;

    /**
     * 广告位id
     */
    private String posId;

    /**
     * 广告类型
     */
    private Integer adType;

    /**
     * 请求id
     */
    private String requestId;

    /**
     * 包名
     */
    private String packageName;

    /**
     * 广告允许的容器宽度
     */
    private Integer width;

    /**
     * 页面索引
     */
    private Integer pageIndex;

    /**
     * 超时时间
     */
    private Integer timeout;

    /**
     * 平台id
     */
    private String platformId = "1000";

    /**
     * 厂商标识
     */
    private String vendorTag = "hn";

    /**
     * app类型
     */
    private String appType = "0";

    /**
     * 设备型号
     */
    private String deviceModel;

    /**
     * OS 版本
     */
    private String osVersion;

    /**
     * 当前系统语言
     */
    private String language;

    /**
     * 应用名字
     */
    private String appName;

    /**
     * 附加属性
     */
    private String extra;

    /**
     * 视频是否自动播放
     */
    private Boolean autoPlay;

    /**
     * 中介模式标识
     */
    private int mediaMode;

    /**
     * 信息流加载广告 --  展示方向
     */
    private Integer orientation;

    /**
     * 信息流加载广告 -- 广告个数
     */
    private Integer count;

    /**
     * 广告加载方式
     */
    private int loadMode;

    /**
     * 广告请求时间
     */
    private final Integer reqTime;

    /**
     * Report context filled by the report builders; every report sends it.
     */
    private String source;

    /**
     * This and the fields down to graphicDownloadMode have no description; each is copied as is
     * from the Builder and stays null when its setter was never called.
     */
    private String extraKey;

    private String extraValue;

    private Integer pkgType;

    private String channelInfo;

    private String appVersion;

    private String templateId;

    private Integer dnComponentStyle;

    private Integer mediaBidMode;

    private String unInstallFilter;

    private Integer buttonDownloadMode;

    private Integer graphicDownloadMode;


    /**
     * Copies every Builder field one to one, so the request is fixed at build time, and setter
     * calls made on the same Builder afterward do not reach an AdRequest already built. A null
     * builder throws NullPointerException on the first read.
     */
    public AdRequest(Builder builder) {
        this.sessionId = builder.sessionId;
        this.posId = builder.posId;
        this.adType = builder.adType;
        this.requestId = builder.requestId;
        this.packageName = builder.packageName;
        this.width = builder.width;
        this.pageIndex = builder.pageIndex;
        this.timeout = builder.timeout;
        // Overwrites the field initializer, so the "1000", "hn" and "0" defaults declared on this
        // class take effect only through the Builder's identical defaults; a Builder holding null
        // here yields null, not the default.
        this.platformId = builder.platformId;
        this.vendorTag = builder.vendorTag;
        this.appType = builder.appType;
        this.deviceModel = builder.deviceModel;
        this.osVersion = builder.osVersion;
        this.language = builder.language;
        this.appName = builder.appName;
        this.extra = builder.extra;
        this.orientation = builder.orientation;
        this.count = builder.count;
        this.autoPlay = builder.autoPlay;
        mediaMode = builder.mediaMode;
        this.loadMode = builder.loadMode;
        // reqTime is final and assigned only here, from the Builder's Integer, which is null
        // unless setReqTime was called.
        this.reqTime = builder.reqTime;
        this.source = builder.source;
        this.extraKey = builder.extraKey;
        this.extraValue = builder.extraValue;
        this.pkgType = builder.pkgType;
        this.channelInfo = builder.channelInfo;
        this.appVersion = builder.appVersion;
        this.templateId = builder.templateId;
        this.dnComponentStyle = builder.dnComponentStyle;
        this.mediaBidMode = builder.mediaBidMode;
        this.unInstallFilter = builder.unInstallFilter;
        this.buttonDownloadMode = builder.buttonDownloadMode;
        this.graphicDownloadMode = builder.graphicDownloadMode;

    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Returns the boxed value, which is null when setAdType was never called; a caller that
     * unboxes it to int would then throw NullPointerException.
     */
    public Integer getAdType() {
        return adType;
    }


    public String getDeviceModel() {
        return deviceModel;
    }

    public String getOsVersion() {
        return osVersion;
    }

    /**
     * Has three states: true, false, or null when no choice was set, so a caller that unboxes it
     * must handle null.
     */
    public Boolean getAutoPlay() {
        return autoPlay;
    }


    /**
     * Reads "hn" when setVendorTag was never called on the Builder.
     */
    public String getVendorTag() {
        return vendorTag;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * The same null rule as getAdType holds for this and the other Integer getters, such as width,
     * pageIndex, count and orientation.
     */
    public Integer getTimeout() {
        return timeout;
    }

    public Integer getOrientation() {
        return orientation;
    }

    public Integer getCount() {
        return count;
    }

    public String getPosId() {
        return posId;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public Integer getWidth() {
        return width;
    }

    /**
     * Returns null when setReqTime was skipped on the Builder.
     */
    public Integer getReqTime() {
        return reqTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Reads "0" unless the Builder's appType was changed.
     */
    public String getAppType() {
        return appType;
    }

    public String getAppName() {
        return appName;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Reads "1000" unless setPlatformId replaced it, possibly with null.
     */
    public String getPlatformId() {
        return platformId;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Returns the Builder's source as given; nothing in this class fills or checks it.
     */
    public String getSource() {
        return source;
    }

    public String getExtraKey() {
        return extraKey;
    }

    public String getExtraValue() {
        return extraValue;
    }

    public Integer getPkgType() {
        return pkgType;
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getTemplateId() {
        return templateId;
    }

    public Integer getDnComponentStyle() {
        return dnComponentStyle;
    }

    public Integer getMediaBidMode() {
        return mediaBidMode;
    }

    public String getUnInstallFilter() {
        return unInstallFilter;
    }

    public Integer getButtonDownloadMode() {
        return buttonDownloadMode;
    }

    public Integer getGraphicDownloadMode() {
        return graphicDownloadMode;
    }

    /**
     * Each setter stores its argument unchanged and returns this Builder, so calls chain, as in
     * new Builder().setPosId(id).setAdType(1).build(). Setters may run in any order and more than
     * once, with the last value winning.
     */
    public static class Builder {
        private String sessionId;

        private String posId;

        private Integer adType;

        private String requestId;

        private String packageName;

        private Integer width;

        private Integer pageIndex;

        private Integer timeout;

        /**
         * These three values are what a built AdRequest carries when their setters are skipped,
         * because the AdRequest constructor copies from here.
         */
        private String platformId = "1000";

        private String vendorTag = "hn";

        private String appType = "0";

        private String deviceModel;

        private String osVersion;

        private String language;

        private String appName;

        private String extra;

        /**
         * A primitive int, so it cannot be left unset; a Builder that never calls setMediaMode
         * passes 0.
         */
        private int mediaMode;

        private Boolean autoPlay;

        private Integer orientation;

        private Integer count;

        /**
         * 广告加载方式
         */
        private int loadMode;

        /**
         * 广告请求时间
         */
        private Integer reqTime;

        private String source;

        private String extraKey;

        private String extraValue;

        private Integer pkgType;

        private String channelInfo;

        private String appVersion;

        private String templateId;

        private Integer dnComponentStyle;

        private Integer mediaBidMode;

        private String unInstallFilter;

        private Integer buttonDownloadMode;

        private Integer graphicDownloadMode;

        public Builder() {
        }

        /**
         * Stores the type without a range check, and passing null clears a previously set value.
         */
        public Builder setAdType(Integer adType) {
            this.adType = adType;
            return this;
        }

        public Builder setTimeout(Integer timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public Builder setVendorTag(String vendorTag) {
            this.vendorTag = vendorTag;
            return this;
        }

        public Builder setPageIndex(Integer pageIndex) {
            this.pageIndex = pageIndex;
            return this;
        }

        public Builder setPosId(String posId) {
            this.posId = posId;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder setAppType(String appType) {
            this.appType = appType;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setPlatformId(String platformId) {
            this.platformId = platformId;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setMediaMode(int mediaMode) {
            this.mediaMode = mediaMode;
            return this;
        }

        public Builder setOrientation(Integer orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setCount(Integer count) {
            this.count = count;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setWidth(Integer width) {
            this.width = width;
            return this;
        }

        /**
         * Accepts an Integer, so the time must fit the int range; nothing here converts or checks
         * its units.
         */
        public Builder setReqTime(Integer reqTime) {
            this.reqTime = reqTime;
            return this;
        }

        /**
         * 广告加载方式设置
         *
         * @param loadMode 广告加载方式
         * @return builder
         */
        public Builder setLoadMode(int loadMode) {
            // Like mediaMode, loadMode is an int and defaults to 0 when this setter is not called.
            this.loadMode = loadMode;
            return this;
        }

        public Builder setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
            return this;
        }

        public Builder setAutoPlay(Boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        /**
         * No other setter touches source, so it stays null unless set here.
         */
        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setExtraKey(String extraKey) {
            this.extraKey = extraKey;
            return this;
        }

        public Builder setExtraValue(String extraValue) {
            this.extraValue = extraValue;
            return this;
        }

        public Builder setPkgType(Integer pkgType) {
            this.pkgType = pkgType;
            return this;
        }

        public Builder setChannelInfo(String channelInfo) {
            this.channelInfo = channelInfo;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setTemplateId(String templateId) {
            this.templateId = templateId;
            return this;
        }

        public Builder setDnComponentStyle(Integer dnComponentStyle) {
            this.dnComponentStyle = dnComponentStyle;
            return this;
        }

        public Builder setMediaBidMode(Integer mediaBidMode) {
            this.mediaBidMode = mediaBidMode;
            return this;
        }

        public Builder setUnInstallFilter(String unInstallFilter) {
            this.unInstallFilter = unInstallFilter;
            return this;
        }

        public Builder setButtonDownloadMode(Integer buttonDownloadMode) {
            this.buttonDownloadMode = buttonDownloadMode;
            return this;
        }

        public Builder setGraphicDownloadMode(Integer graphicDownloadMode) {
            this.graphicDownloadMode = graphicDownloadMode;
            return this;
        }

        /**
         * Creates a new AdRequest on each call from the Builder's current values, so one Builder
         * can produce several requests that differ only in the fields changed between calls.
         */
        public AdRequest build() {
            return new AdRequest(this);
        }
    }

}
