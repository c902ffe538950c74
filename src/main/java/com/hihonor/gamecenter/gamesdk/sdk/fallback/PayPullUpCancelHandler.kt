/*
 * Logs a canceled pay pull-up notice under the FallbackApiManager tag and does nothing else.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback

import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * 支付拉起取消处理器
 *
 * 记录支付拉起被取消的日志
 */
internal object PayPullUpCancelHandler : (() -> Unit) {
    override fun invoke() {
        SDKLog.d("FallbackApiManager", "noticePayPullUp is canceled")
    }
}
