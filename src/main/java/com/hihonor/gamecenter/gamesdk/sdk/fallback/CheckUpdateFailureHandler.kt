/*
 * Handles a failed update check in two steps: it logs the exception, then passes its error code
 * and message to the APICallback given at construction. The callback runs on whatever thread
 * invokes this handler.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback

import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gcjointsdk.APICallback

/**
 * 检查更新失败处理器
 *
 * 处理游戏版本检查更新失败的情况，记录错误并通知回调
 */
internal class CheckUpdateFailureHandler(private val callback: APICallback) :
    ((ApiException) -> Unit) {
    override fun invoke(result: ApiException) {
        SDKLog.d(
            "FallbackApiManager",
            "$result" + "checkUpdate onFailure:" + "$result"
        )
        callback.onFailure(result.errorCode, result.message)
    }
}
