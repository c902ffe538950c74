/*
 * Logs a canceled data report under the FallbackApiManager tag. No state or callback is touched.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback

import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * 数据上报取消处理器
 *
 * 记录数据上报被取消的日志
 */
internal object ReportDataCancelHandler : () -> Unit {
    override fun invoke() {
        SDKLog.d("FallbackApiManager", "reportData is canceled")
    }
}
