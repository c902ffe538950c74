/*
 * Stateless success handler for an account change that logs the returned message and involves no
 * listener.
 */
package com.hihonor.gamecenter.fallback.core

import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

internal object ToChangeAccountSuccessLogger : (MessageStringBean) -> Unit {
    override fun invoke(bean: MessageStringBean) {
        // Only the message field is logged, not the whole bean.
        SDKLog.d("ApiManager", "toChangeHonorAccount onSuccess ${bean.message}")
    }
}
