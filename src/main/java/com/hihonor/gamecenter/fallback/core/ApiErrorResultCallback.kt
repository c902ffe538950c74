package com.hihonor.gamecenter.fallback.core

import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * Adapts SDK error callback to a result callback: log error and return `false`.
 */
internal class ApiErrorResultCallback(
    private val onResult: (Boolean) -> Unit
) : (ApiException) -> Unit {
    override fun invoke(bean: ApiException) {
        SDKLog.d("ApiManager", "$bean")
        // Every failure maps to false, whatever its error code, after the exception is logged.
        onResult.invoke(false)
    }
}
