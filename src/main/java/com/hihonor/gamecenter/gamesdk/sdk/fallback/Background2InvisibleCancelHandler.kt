/*
 * Logs a debug line under the FallbackApiManager tag when the background-to-invisible switch is
 * canceled. Nothing else changes.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback

import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * 后台到不可见切换取消处理器
 *
 * 记录从后台到不可见状态切换被取消的日志
 */
internal object Background2InvisibleCancelHandler : (() -> Unit) {
    override fun invoke() {
        SDKLog.d("FallbackApiManager", "sdkRunBackground2Invisible is canceled")
    }
}
