/*
 * Stateless success handler for a download start that only writes the returned message to the
 * debug log.
 */
package com.hihonor.gamecenter.fallback.core

import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

internal object StartDownloadSuccessLogger : (MessageStringBean) -> Unit {
    override fun invoke(bean: MessageStringBean) {
        // Logs just the message field, unlike the failure logger, which prints the whole
        // exception.
        SDKLog.d("ApiManager", "startDownload onSuccess ${bean.message}")
    }
}
