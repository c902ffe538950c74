/*
 * Logs each MessageBooleanBean it receives, then hands the bean's boolean message to onResult, so
 * the wrapped callback sees only a plain Boolean.
 */
package com.hihonor.gamecenter.fallback.core

import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageBooleanBean
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import kotlin.jvm.internal.Lambda

internal class SdkVisibleCallback(private val onResult: (Boolean) -> Unit) :
    Lambda<Unit>(1), (MessageBooleanBean) -> Unit {
    override fun invoke(it: MessageBooleanBean) {
        SDKLog.d("ApiManager", "SDK visible:$it")
        onResult.invoke(it.message)
    }
}
