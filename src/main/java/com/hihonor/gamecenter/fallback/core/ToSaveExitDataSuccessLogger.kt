/*
 * Stateless success handler for saving exit data; each call logs the returned message under the
 * shared ApiManager tag.
 */
package com.hihonor.gamecenter.fallback.core

import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

internal object ToSaveExitDataSuccessLogger : (MessageStringBean) -> Unit {
    override fun invoke(bean: MessageStringBean) {
        SDKLog.d("ApiManager", "toSaveExitData onSuccess ${bean.message}")
    }
}
