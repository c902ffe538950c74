/*
 * Logs a successful SDK initiate request, printing the bean's message directly before the fixed
 * suffix. No preferences or callbacks are changed.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback

import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * SDK初始化成功处理器
 *
 * 记录SDK初始化成功的日志
 */
internal object SdkInitiateSuccessHandler : ((MessageStringBean) -> Unit) {
    override fun invoke(result: MessageStringBean) {
        SDKLog.d("FallbackApiManager", "${result.message}" + "sdk sdkInitiate  is onSuccess")
    }
}
