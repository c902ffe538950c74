package com.hihonor.gamecenter.fallback.core

import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * Success callback for API calls that only need to log the returned message.
 */
internal object ApiMessageLogger : (MessageStringBean) -> Unit {
    override fun invoke(bean: MessageStringBean) {
        // Logs only the message text under the shared ApiManager tag and forwards nothing.
        SDKLog.d("ApiManager", bean.message)
    }
}
