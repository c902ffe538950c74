package com.ht.adsdk.core.utils;

/**
 * 配置文件名与 HT 后台地址
 */
public class ConfigUtils {

    /**
     * The HT backend host of each company is not in the sources: AdConfigHolder sets it from the
     * HT_API_HOST meta-data (host[:port]); null when the app names none.
     */
    public static String apiHost;

    public static String getApiHost(Integer companyCode, String channel) {
        return apiHost;
    }

    /**
     * 明文配置用于占位渠道, 其余渠道读加密配置
     */
    public static String getConfigName(boolean plain) {
        return plain ? "ht_config.json" : "ht_config.dat";
    }
}
