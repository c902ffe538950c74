/*
 * Handles a failed startInit by calling onFailure first, then resetting loginType to 0 and
 * silentMode to false. This matches what StartInitResultHandler does for a nonzero error code.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback

import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.sdk.utils.SdkPreferences

/**
 * StartInit 失败处理器
 *
 * 处理SDK初始化失败的情况，重置登录状态，
 * 并记录特定类型的错误事件
 */
internal class StartInitFailureHandler(val onFailure: (ApiException) -> Unit) :
    ((ApiException) -> Unit) {
    override fun invoke(result: ApiException) {
        onFailure(result)
        SdkPreferences.loginType = 0
        SdkPreferences.silentMode = false
        // Only the service-disconnected code reaches ReportManager, both as an error event and as
        // an error reported with version.
        if (result.errorCode == ApiException.SERVICE_ERROR_SERVICE_DISCONNECTED) {
            ReportManager.reportErrorEvent(result.errorCode, result.message)
            ReportManager.reportErrorWithVersion(result.errorCode, result.message)
        }
    }
}
