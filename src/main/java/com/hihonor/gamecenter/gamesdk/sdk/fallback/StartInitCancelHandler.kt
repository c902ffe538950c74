/*
 * Reports a canceled startInit to onFailure as the exception from generateApiException(2). It then
 * logs and resets loginType to 0 and silentMode to false, so onFailure still sees the old values.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback

import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.SdkPreferences

/**
 * StartInit 取消处理器
 *
 * 处理SDK初始化被取消的情况，通知失败处理器并重置登录状态
 */
internal class StartInitCancelHandler(val onFailure: (ApiException) -> Unit) :
    (() -> Unit) {
    override fun invoke() {
        onFailure(
            ApiException.generateApiException(2)
        )
        SDKLog.d("FallbackApiManager", "startInit is canceled")
        SdkPreferences.loginType = 0
        SdkPreferences.silentMode = false
    }

}
