/*
 * Reports a request's outcome: onSuccess carries no data, while onError receives the failure as an
 * ApiException.
 */
package com.hihonor.gamecenter.gamesdk.common.framework;

import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException;

public interface RequestCallback {
    /**
     * 请求成功，需要实现
     */
    void onSuccess();

    /**
     * 请求失败，需要实现
     */
    void onError(ApiException apiException);
}
