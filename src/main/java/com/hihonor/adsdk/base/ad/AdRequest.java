/*
 * Supplies the base request class with an ad fetch's endpoint path, a secure flag and a send step.
 * The send step passes the request headers and body to the shared API service's requestAds call,
 * then enqueues it so the reply arrives through the given callback.
 */
package com.hihonor.adsdk.base.ad;

import com.hihonor.adsdk.base.bean.BaseAdInfoResp;
import com.hihonor.adsdk.base.net.NetManager;
import com.hihonor.adsdk.base.net.NetRequest;
import com.hihonor.adsdk.base.net.ResponseCallback;

import okhttp3.RequestBody;

/**
 * Handles the ad-request send
 */
public class AdRequest extends BaseAdRequest {
    /**
     * Constructor method
     *
     * @param adType Advertising type
     */
    public AdRequest(int adType) {
        super(adType);
    }

    @Override
    protected void sendRequest(NetRequest netRequest, RequestBody requestBody,
        ResponseCallback<BaseAdInfoResp> callback) {
        NetManager.getInstance().getApiService().requestAds(netRequest.getHeaders(), requestBody).enqueue(callback);
    }

    @Override
    protected String getPath() {
        return "/api/ad-media/v2/sdk/ads";
    }

    @Override
    protected boolean isSecure() {
        return true;
    }
}
