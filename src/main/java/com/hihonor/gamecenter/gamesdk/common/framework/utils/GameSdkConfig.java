/*
 * A singleton, whose private constructor makes INSTANCE the only object, holding metadata key
 * names, tags and an environment check.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.utils;

import android.text.TextUtils;

/**
 * 用于游戏SDK内部配置的类
 */
public final class GameSdkConfig {
    public static final GameSdkConfig INSTANCE = new GameSdkConfig();
    private static final String iapTag = "IAP";
    private static final String versionNameKey = "com.hihonor.gamecenter.gamesdk.version_name";
    private static final String versionCodeKey = "com.hihonor.gamecenter.gamesdk.version_code";
    private static final String appIdKey = "com.hihonor.gamecenter.gamesdk.appid";
    private static final String cpIdKey = "com.hihonor.gamecenter.gamesdk.cpid";
    private static final String prodEnv = "prod";
    private static final String mcsAppIdKey = "com.hihonor.mcs.client.appid";
    private static final String mcsDeveloperIdKey = "com.hihonor.mcs.client.developerid";
    private static final String iapCoreVersionCodeKey =
        "com.hihonor.iap.core.version_code";
    private static String cachedString = "";

    private GameSdkConfig() {
    }

    /**
     * env is taken from the prodEnv constant, so neither the "qa" nor the "dev" comparison matches
     * and the method returns false as written.
     */
    public boolean isQaOrDev() {
        String env = prodEnv;
        return TextUtils.equals("qa", env) || TextUtils.equals("dev", env);
    }
}
