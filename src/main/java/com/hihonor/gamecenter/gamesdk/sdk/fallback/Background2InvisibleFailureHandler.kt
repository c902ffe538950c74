/*
 * Logs a failed background-to-invisible request under the FallbackApiManager tag. The exception's
 * string form comes first, with no separator before the fixed text.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback

import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * 后台到不可见切换失败处理器
 *
 * 记录从后台到不可见状态切换失败的日志
 */
internal object Background2InvisibleFailureHandler : ((ApiException) -> Unit) {
    override fun invoke(result: ApiException) {
        SDKLog.d("FallbackApiManager", "$result" + "sdkRunBackground2Invisible is onFailure")
    }
}
