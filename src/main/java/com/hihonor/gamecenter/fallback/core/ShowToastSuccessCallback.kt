package com.hihonor.gamecenter.fallback.core

import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * Adapts SDK success callback: mark showToast as successful and log the returned message.
 */
internal class ShowToastSuccessCallback(
    private val onResult: (Boolean) -> Unit
) : (MessageStringBean) -> Unit {
    override fun invoke(bean: MessageStringBean) {
        SDKLog.d("ApiManager", "showToast onSuccess:${bean.message}")
        // The log line is written before onResult runs, and success always reports true.
        onResult.invoke(true)
    }
}
