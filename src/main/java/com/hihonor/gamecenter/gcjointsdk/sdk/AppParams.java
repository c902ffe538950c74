/*
 * Holds the settings a game passes to GCJointSdk.init, gathered through a fluent Builder whose
 * setters return the same builder so calls can be chained. The Builder constructor pre-fills appId
 * from the app's manifest meta-data, so a later setAppId call overrides that value. build copies
 * each of the builder's fields into public fields of a new AppParams. When no cloud-game factory
 * was set, it substitutes a HonorCloudGameFactory, so a freshly built instance always has a
 * non-null factory. GCJointSdk reads these public fields directly, both to route calls and to
 * build a separate fallback parameter object.
 */
package com.hihonor.gamecenter.gcjointsdk.sdk;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.hihonor.gamecenter.cloudgame.CloudGameFactory;
import com.hihonor.gamecenter.cloudgame.haima.HonorCloudGameFactory;
import com.hihonor.gamecenter.fallback.init.AntiAddictionCallback;
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider;
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog;
import com.hihonor.gamecenter.fallback.init.ExitCallback;

public class AppParams {

    /**
     * Mutable collector for AppParams values; fields left unset keep Java defaults (null, false,
     * 0), apart from appId, which the constructor may fill.
     */
    public static class Builder {

        private String appId;
        private boolean enableLog;
        private String cpId;
        private int dialogStyle;
        private boolean isNeedProfile;
        private String cpCloudUrl;
        private String sanBoxToken;
        private CloudGameFactory cloudGameFactory;
        private AntiAddictionCallback antiAddictionCallback;
        private ExitCallback exitCallback;
        private int resourceIdMode;

        /**
         * Looks up the application's own ApplicationInfo with GET_META_DATA and, when meta-data
         * exists, stores the value under the key below as the default appId.
         */
        public Builder() {
            try {
                if (AppContextProvider.sAppContext.getPackageManager() != null) {
                    ApplicationInfo info = AppContextProvider.sAppContext
                            .getPackageManager()
                            .getApplicationInfo(AppContextProvider.sAppContext
                                    .getPackageName(),
                                    PackageManager.GET_META_DATA);
                    if (info != null) {
                        Bundle metaData = info.metaData;
                        if (metaData != null) {
                            // The meta-data value is read as an int and turned into text, e.g.
                            // 12345 becomes "12345"; Bundle.getInt returns 0 for a missing or
                            // non-int key, so appId then becomes "0".
                            appId = String.valueOf(info.metaData.getInt("com.hihonor.mcs.client.appid"));
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, including an unset AppContextProvider.sAppContext or a package that
                // cannot be found, is logged and swallowed, leaving appId null unless setAppId
                // supplies it.
                SDKLog.INSTANCE.e("AppParams", " builder() getApplicationInfo() exception");
            }
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setEnableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public Builder setCpId(String cpId) {
            this.cpId = cpId;
            return this;
        }

        // The dialog style is not applied; the value is ignored.
        public Builder setDialogStyle(int dialogStyle) {
            return this;
        }

        public Builder setNeedProfile(boolean needProfile) {
            isNeedProfile = needProfile;
            return this;
        }

        public Builder setCpCloudUrl(String cpCloudUrl) {
            this.cpCloudUrl = cpCloudUrl;
            return this;
        }

        public Builder setSanBoxToken(String sanBoxToken) {
            this.sanBoxToken = sanBoxToken;
            return this;
        }

        public Builder setCloudGameFactory(CloudGameFactory cloudGameFactory) {
            this.cloudGameFactory = cloudGameFactory;
            return this;
        }

        public Builder setAntiAddictionCallback(AntiAddictionCallback antiAddictionCallback) {
            this.antiAddictionCallback = antiAddictionCallback;
            return this;
        }

        public Builder setExitCallback(ExitCallback exitCallback) {
            this.exitCallback = exitCallback;
            return this;
        }

        public Builder setResourceIdMode(int resourceIdMode) {
            this.resourceIdMode = resourceIdMode;
            return this;
        }

        /**
         * Each call creates a new AppParams from the builder's current values, so one builder can
         * yield several instances.
         */
        public AppParams build() {
            return new AppParams(this);
        }

    }

    public AntiAddictionCallback antiAddictionCallback;
    public ExitCallback exitCallback;
    public boolean enableLog;
    public String appId;
    public int dialogStyle;
    public String cpId;
    public boolean isNeedProfile;
    public String cpCloudUrl;
    public String sanBoxToken;
    public int resourceIdMode;
    public CloudGameFactory cloudGameFactory;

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
        // Default factory used when none was set; GCJointSdk.createCloudGame calls create on it
        // during init.
        this.cloudGameFactory = builder.cloudGameFactory != null
                ? builder.cloudGameFactory
                : new HonorCloudGameFactory();
    }
}
