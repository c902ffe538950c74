package com.hihonor.gamecenter.fallback.core

import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * Logs API failure for put preference data callbacks.
 */
internal object PutPreferenceFailureLogger : (ApiException) -> Unit {
    override fun invoke(bean: ApiException) {
        // Only logs, so a failed put is never reported back to the caller.
        SDKLog.d("ApiManager", "putPreferenceData onFailure:$bean")
    }
}
