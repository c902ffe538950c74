package com.hihonor.adsdk.base.mediation.comm.config;

/**
 * 常规配置参数<br>
 */
public interface CommonConfig {
    /**
     * 单实例模式
     */
    int MODE_SINGLE = 1;

    /**
     * 多实例模式
     */
    int MODE_MULTI = 2;

    /**
     * 扩展模式
     */
    int MODE_EXTENDED = 256;

    /**
     * 渠道标识
     *
     * @return String
     */
    String getChannel();

    /**
     * 应用配置
     *
     * <p>请参见{@link ConfigListener}
     *
     * @param listener ConfigListener
     */
    void applyConfig(ConfigListener listener);
}
