/*
 * Turns a failure into an APICallback.onFailure call made on the UI thread, using the error code
 * and message of the ApiException. The callback is fixed at construction and reused for every
 * invocation.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback

import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.sdk.download.MultipleExecutor
import com.hihonor.gamecenter.gcjointsdk.APICallback

/**
 * 失败结果分发处理器
 *
 * 在UI线程中将失败结果分发给回调
 */
internal class FailureDispatchHandler(private val callback: APICallback) :
    (ApiException) -> Unit {
    override fun invoke(result: ApiException) {
        // Posting through MultipleExecutor hands the failure to the UI thread, not the thread that
        // invoked this handler.
        MultipleExecutor.runOnUiThread {
            notifyFailureOnUi(callback, result)
        }
    }

    private fun notifyFailureOnUi(callback: APICallback, result: ApiException) {
        callback.onFailure(result.errorCode, result.message)
    }
}
