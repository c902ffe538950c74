/*
 * Collects a game's SDK settings through a fluent Builder whose setters each store one value and
 * return the builder, so calls can be chained before build. The Builder constructor pre-fills
 * appId from the app's manifest meta-data, and a later setAppId call replaces that default. build
 * hands the builder to the AppParams constructor, which copies every builder field into public,
 * non-final fields, so each built object is a separate snapshot that later setter calls do not
 * touch. The manifest default is read through AppContextProvider.sAppContext, so that context has
 * to be available before a Builder is created.
 */
package com.hihonor.gamecenter.fallback.init;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider;
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog;

/**
 * App config params
 */
public class AppParams {

    /**
     * anti addiction callback
     */
    public AntiAddictionCallback antiAddictionCallback;

    /**
     * exit callback
     */
    public ExitCallback exitCallback;

    /**
     * enable sdk log
     */
    public boolean enableLog;

    /**
     * dialog style
     */
    public int dialogStyle;

    /**
     * game appid
     */
    public String appId;

    /**
     * game cp cloud url
     */
    public String cpCloudUrl;

    /**
     * game cp id
     */
    public String cpId;

    /**
     * game sandbox token
     */
    public String sanBoxToken;

    /**
     * 是否需要获取用户数据
     */
    public boolean isNeedProfile;

    /**
     * Copied from Builder.setResourceIdMode and stays 0 when that setter is never called.
     */
    public int resourceIdMode;

    /**
     * Reads the builder's private fields directly, which Java allows because Builder is nested in
     * this class.
     */
    public AppParams(Builder builder) {
        this.antiAddictionCallback = builder.antiAddictionCallback;
        this.exitCallback = builder.exitCallback;
        this.enableLog = builder.enableLog;
        this.dialogStyle = builder.dialogStyle;
        this.appId = builder.appId;
        this.cpCloudUrl = builder.cpCloudUrl;
        this.cpId = builder.cpId;
        this.sanBoxToken = builder.sanBoxToken;
        this.isNeedProfile = builder.isNeedProfile;
        this.resourceIdMode = builder.resourceIdMode;
    }

    /**
     * builder
     */
    public static class Builder {

        private AntiAddictionCallback antiAddictionCallback;

        private ExitCallback exitCallback;

        private boolean enableLog;

        private int dialogStyle;

        private String appId;

        private String cpCloudUrl;

        private String cpId;

        private String sanBoxToken;

        private boolean isNeedProfile;

        private int resourceIdMode;

        public Builder() {
            // default app id comes from the manifest meta-data
            try {
                // Any exception in this lookup, such as PackageManager.NameNotFoundException, is
                // caught below and only logged, leaving appId null.
                PackageManager pm = AppContextProvider.sAppContext.getPackageManager();
                if (pm != null) {
                    ApplicationInfo appinfo = AppContextProvider.sAppContext.getPackageManager()
                        .getApplicationInfo(
                            AppContextProvider.sAppContext.getPackageName(),
                            PackageManager.GET_META_DATA);
                    if (appinfo != null) {
                        Bundle bundle = appinfo.metaData;
                        if (bundle != null) {
                            // Bundle.getInt returns 0 when the key is absent, so in that case
                            // appId becomes the string "0" rather than staying null.
                            appId = String.valueOf(bundle.getInt("com.hihonor.mcs.client.appid"));
                        }
                    }
                }
            } catch (Exception e) {
                SDKLog.INSTANCE.e("AppParams", "AppParams builder() getApplicationInfo() exception");
            }
        }

        /**
         * build
         */
        public AppParams build() {
            // Each call creates a new AppParams from the builder's current values, so one builder
            // can produce several independent objects.
            return new AppParams(this);
        }

        /**
         * set Anti Addiction Callback
         */
        public Builder setAntiAddictionCallback(AntiAddictionCallback antiAddictionCallback) {
            this.antiAddictionCallback = antiAddictionCallback;
            return this;
        }

        /**
         * set dialog style (ignored)
         */
        public Builder setDialogStyle(int dialogStyle) {
            return this;
        }

        /**
         * set App id
         */
        public Builder setAppId(String appId) {
            // Overrides the manifest default set in the constructor; passing null sets appId to
            // null.
            this.appId = appId;
            return this;
        }

        /**
         * set CP cloud url
         */
        public Builder setCpCloudUrl(String cpCloudUrl) {
            this.cpCloudUrl = cpCloudUrl;
            return this;
        }

        /**
         * set CP id
         */
        public Builder setCpId(String cpId) {
            this.cpId = cpId;
            return this;
        }

        /**
         * set enable log
         */
        public Builder setEnableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        /**
         * set Exit Callback
         */
        public Builder setExitCallback(ExitCallback exitCallback) {
            this.exitCallback = exitCallback;
            return this;
        }

        /**
         * set need profile
         */
        public Builder setNeedProfile(boolean needProfile) {
            isNeedProfile = needProfile;
            return this;
        }

        /**
         * set resource id mode
         */
        public Builder setResourceIdMode(int resourceIdMode) {
            this.resourceIdMode = resourceIdMode;
            return this;
        }

        /**
         * set SanBox token
         */
        public Builder setSanBoxToken(String sanBoxToken) {
            this.sanBoxToken = sanBoxToken;
            return this;
        }
    }
}
