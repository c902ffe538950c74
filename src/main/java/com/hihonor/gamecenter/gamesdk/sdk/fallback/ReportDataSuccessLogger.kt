/*
 * Success callback for reportData that only logs the returned MessageStringBean's message under
 * the FallbackApiManager tag; no caller is told.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback

import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

internal object ReportDataSuccessLogger : (MessageStringBean) -> Unit {
    override fun invoke(result: MessageStringBean) {
        SDKLog.d(
            "FallbackApiManager",
            result.message + "reportData" +
                    " is onSuccess"
        )
    }
}
