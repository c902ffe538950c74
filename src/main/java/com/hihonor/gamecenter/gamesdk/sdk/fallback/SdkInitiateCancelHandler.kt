/*
 * Logs a canceled SDK initiate request under the FallbackApiManager tag and changes no state.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback

import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * SDK初始化取消处理器
 *
 * 记录SDK初始化被取消的日志
 */
internal object SdkInitiateCancelHandler : () -> Unit {
    override fun invoke() {
        SDKLog.d("FallbackApiManager", "sdk sdkInitiate  is canceled")
    }
}
