/*
 * Logs the ApiException under the FallbackApiManager tag when SDK initiation fails; the failure
 * goes no further than the log.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback

import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

internal object SdkInitFailureLogger : (ApiException) -> Unit {
    override fun invoke(e: ApiException) {
        SDKLog.d(
            "FallbackApiManager",
            "$e" + "sdk" + " sdkInitiate " +
                    " is onFailure"
        )
    }
}
