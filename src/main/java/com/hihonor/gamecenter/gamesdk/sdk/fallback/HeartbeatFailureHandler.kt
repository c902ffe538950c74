/*
 * Logs a failed heartbeat request under the FallbackApiManager tag. Unlike the success handler, it
 * leaves the stored login state and credentials unchanged.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback

import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * 心跳检测失败处理器
 *
 * 记录心跳检测失败的日志
 */
internal object HeartbeatFailureHandler : ((ApiException) -> Unit) {
    override fun invoke(result: ApiException) {
        SDKLog.d("FallbackApiManager", "$result" + "toGetHeartbeat is onFailure")
    }
}
