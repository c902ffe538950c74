/*
 * Logs the ApiException under the FallbackApiManager tag when reportData fails; nothing is retried
 * or passed on.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback

import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

internal object ReportDataFailureLogger : (ApiException) -> Unit {
    override fun invoke(e: ApiException) {
        SDKLog.d(
            "FallbackApiManager",
            "$e" + "reportData is onFailure"
        )
    }
}
