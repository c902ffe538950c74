package com.hihonor.gamecenter.fallback.core.service;

import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException;
import com.hihonor.gamecenter.gamesdk.common.framework.RequestCallback;

/**
 * 接口回调
 */
public interface ServiceCallback extends RequestCallback {

    /**
     * 接口请求成功
     */
    void onComplete();

    /**
     * 接口请求失败
     *
     * @param e ApiException
     */
    void onServiceError(ApiException e);
}
