/*
 * Logs the ApiException under the FallbackApiManager tag when showing the addiction dialog fails;
 * nothing else is done with the failure.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback

import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

internal object AddictionDialogFailureLogger : (ApiException) -> Unit {
    override fun invoke(e: ApiException) {
        SDKLog.d(
            "FallbackApiManager",
            "$e" + "startShowAddictionDialog is onFailure"
        )
    }
}
