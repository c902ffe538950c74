package com.hihonor.adsdk.base.mediation.callback;

/**
 * 监听器:广告事件侦听器
 *
 */
public interface AdEventListener {

    /**
     * 广告关闭时回调
     */
    void onAdClosed();

    /**
     * 广告展示时回调
     */
    void onAdShown();
}
