/*
 * Logs a successful pay pull-up notice. The bean is accepted to fit the callback type, but its
 * message is not printed.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback

import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * 支付拉起成功处理器
 *
 * 记录支付拉起成功的日志
 */
internal object PayPullUpSuccessHandler : (MessageStringBean) -> Unit {
    override fun invoke(result: MessageStringBean) {
        SDKLog.d("FallbackApiManager", "noticePayPullUp is onSuccess")
    }
}
