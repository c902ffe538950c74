/*
 * Logs a successful download-result update under the FallbackApiManager tag. The bean's message
 * comes first, joined straight to the fixed suffix.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback

import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * 下载成功日志处理器
 *
 * 记录下载结果更新成功的日志
 */
internal object DownloadSuccessLogHandler : ((MessageStringBean) -> Unit) {
    override fun invoke(result: MessageStringBean) {
        SDKLog.d("FallbackApiManager", "${result.message}" + "downLoadResultUpdate is onSuccess")
    }
}
