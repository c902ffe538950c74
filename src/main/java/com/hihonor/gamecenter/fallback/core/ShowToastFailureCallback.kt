/*
 * Failure handler for a toast request that logs the exception and reports false to the caller's
 * result callback.
 */
package com.hihonor.gamecenter.fallback.core

import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * Adapts SDK error callback: return `false` and log message.
 */
internal class ShowToastFailureCallback(
    private val onResult: (Boolean) -> Unit
) : (ApiException) -> Unit {
    override fun invoke(bean: ApiException) {
        SDKLog.d("ApiManager", "showToast onFailure:$bean")
        // Runs after logging, so the log line comes before anything the caller does with false.
        onResult.invoke(false)
    }
}
