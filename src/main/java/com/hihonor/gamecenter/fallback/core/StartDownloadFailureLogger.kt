/*
 * Stateless failure handler for a download start; it logs the exception and notifies no caller.
 */
package com.hihonor.gamecenter.fallback.core

import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * Logs API failure for startDownload callbacks.
 */
internal object StartDownloadFailureLogger : (ApiException) -> Unit {
    override fun invoke(bean: ApiException) {
        // Prints the exception's whole string form.
        SDKLog.d("ApiManager", "startDownload onFailure $bean")
    }
}
