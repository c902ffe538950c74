package com.ht.adsdk.core.api;

/**
 * 后台接口回调
 */
public interface HTApiCallback {

    void onSuccess(String data);

    void onFail(String msg);
}
