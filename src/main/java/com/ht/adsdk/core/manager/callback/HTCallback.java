package com.ht.adsdk.core.manager.callback;

/**
 * 完成回调
 */
public interface HTCallback {

    void process();
}
