/*
 * Stateless singleton usable wherever an (ApiException) -> Unit failure handler is expected; each
 * call writes one debug line with the exception's string form.
 */
package com.hihonor.gamecenter.fallback.core

import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * Failure callback that only logs the [ApiException].
 */
internal object ApiErrorLogger : (ApiException) -> Unit {
    override fun invoke(bean: ApiException) {
        SDKLog.d("ApiManager", "$bean")
    }
}
