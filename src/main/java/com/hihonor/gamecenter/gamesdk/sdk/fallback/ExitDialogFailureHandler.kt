/*
 * Failure callback for showing the exit dialog: it logs the ApiException, then still calls
 * ActivityTracker.exitGame, so the game exits even without the dialog.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback

import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.sdk.ActivityTracker
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

internal object ExitDialogFailureHandler : (ApiException) -> Unit {
    override fun invoke(e: ApiException) {
        SDKLog.d(
            "FallbackApiManager",
            "$e" + "startShowExitDialog" +
                    " is onFailure"
        )
        ActivityTracker.exitGame()
    }
}
