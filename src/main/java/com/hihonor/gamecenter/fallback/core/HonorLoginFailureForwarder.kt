/*
 * Turns an SDK failure into a status callback on the caller's login listener after logging it;
 * each instance holds one listener.
 */
package com.hihonor.gamecenter.fallback.core

import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import app.listener.HonorLoginListener

/**
 * Forwards failure callback into `HonorLoginListener.onStatus`.
 */
internal class HonorLoginFailureForwarder(
    private val listener: HonorLoginListener
) : (ApiException) -> Unit {
    override fun invoke(bean: ApiException) {
        SDKLog.d("ApiManager", "getHonorLoginResult onFailure $bean")
        // Passes the exception's error code and message unchanged to the listener.
        listener.onStatus(bean.errorCode, bean.message)
    }
}
