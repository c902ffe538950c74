package com.hihonor.gamecenter.fallback.core

import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * Logs API failure for get preference data callbacks.
 */
internal object GetPreferenceFailureLogger : (ApiException) -> Unit {
    override fun invoke(bean: ApiException) {
        // Only logs, so no value reaches the caller when the read fails.
        SDKLog.d("ApiManager", "getPreferenceData onFailure:$bean")
    }
}
