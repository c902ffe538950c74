/*
 * Logs the ApiException under the FallbackApiManager tag when the pay-finish notice fails; the
 * failure is only logged, not passed on.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback

import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

internal object PayFinishFailureLogger : (ApiException) -> Unit {
    override fun invoke(e: ApiException) {
        SDKLog.d(
            "FallbackApiManager",
            "$e" + "noticePayFinish is onFailure"
        )
    }
}
