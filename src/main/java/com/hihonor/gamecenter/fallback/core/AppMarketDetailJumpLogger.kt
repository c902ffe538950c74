/*
 * Stateless success handler for a market detail jump that writes the received message bean to the
 * debug log.
 */
package com.hihonor.gamecenter.fallback.core

import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

internal object AppMarketDetailJumpLogger : (MessageStringBean) -> Unit {
    override fun invoke(bean: MessageStringBean) {
        // Interpolates the whole bean through its string form, not only its message field.
        SDKLog.d("ApiManager", "Core appMarketDetailJump onResult :$bean")
    }
}
