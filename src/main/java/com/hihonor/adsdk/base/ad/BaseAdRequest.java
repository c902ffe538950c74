package com.hihonor.adsdk.base.ad;

import com.hihonor.adsdk.base.bean.BaseAdInfoResp;
import com.hihonor.adsdk.base.net.NetRequest;
import com.hihonor.adsdk.base.net.ResponseCallback;

import okhttp3.RequestBody;

/**
 * An ad request of one ad type; subclasses say where and how it is sent.
 */
public abstract class BaseAdRequest {
    protected final int adType;

    protected BaseAdRequest(int adType) {
        this.adType = adType;
    }

    protected abstract void sendRequest(NetRequest netRequest, RequestBody requestBody,
        ResponseCallback<BaseAdInfoResp> callback);

    protected abstract String getPath();

    protected abstract boolean isSecure();
}
