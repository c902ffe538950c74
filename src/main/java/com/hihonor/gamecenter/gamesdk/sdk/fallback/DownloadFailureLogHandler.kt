/*
 * Logs a failed download-result update under the FallbackApiManager tag. The exception text is
 * printed first, with no separator before the fixed message.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback

import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * 下载失败日志处理器
 *
 * 记录下载结果更新失败的日志
 */
internal object DownloadFailureLogHandler : ((ApiException) -> Unit) {
    override fun invoke(result: ApiException) {
        SDKLog.d("FallbackApiManager", "$result" + "downLoadResultUpdate is onFailure")
    }
}
