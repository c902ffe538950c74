/*
 * Adapts an ApiException failure into a HonorLoginListener status call: it logs the exception
 * under the ApiManager tag, then reports the exception's error code and message.
 */
package com.hihonor.gamecenter.fallback.core

import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import kotlin.jvm.internal.Lambda
import app.listener.HonorLoginListener

internal class ChangeAccountFailureCallback(private val listener: HonorLoginListener) :
    Lambda<Unit>(1), (ApiException) -> Unit {
    override fun invoke(it: ApiException) {
        SDKLog.d("ApiManager", "toChangeHonorAccount onFailure $it")
        listener.onStatus(it.errorCode, it.message)
    }
}
