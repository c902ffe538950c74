/*
 * Logs a debug line under the FallbackApiManager tag when the addiction-dialog request is
 * canceled.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback

import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * 防沉迷对话框取消处理器
 *
 * 记录防沉迷对话框被取消的日志
 */
internal object AddictionDialogCancelHandler : (() -> Unit) {
    override fun invoke() {
        SDKLog.d("FallbackApiManager", "startShowAddictionDialog is canceled")
    }
}
