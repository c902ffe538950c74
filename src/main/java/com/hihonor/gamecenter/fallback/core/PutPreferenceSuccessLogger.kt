package com.hihonor.gamecenter.fallback.core

import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * Logs API success payload for put preference data callbacks.
 */
internal object PutPreferenceSuccessLogger : (MessageStringBean) -> Unit {
    override fun invoke(bean: MessageStringBean) {
        SDKLog.d("ApiManager", "putPreferenceData onSuccess:$bean")
    }
}
