/*
 * Applies a heartbeat result to SdkPreferences. Only a result of type 1 copies isLogin into
 * isSdkInitialized, and a logged-out result of that type also blanks both stored encrypted
 * credentials.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback

import com.hihonor.gamecenter.gamesdk.common.framework.data.HeartBeatResultBean
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.SdkPreferences

/**
 * 处理心跳检测结果
 *
 * 解析心跳结果，在心跳类型为 1 时同步登录状态，
 * 确认用户未登录时清除本地存储的登录凭证
 */
internal object HeartbeatResultHandler : ((HeartBeatResultBean) -> Unit) {
    override fun invoke(result: HeartBeatResultBean) {
        SDKLog.d("FallbackApiManager", "toGetHeartbeat is onSuccess ${result.isLogin}")
        // Any other type only logs. For example, type 2 with isLogin false leaves the flag and the
        // tokens as they were.
        if (result.type == 1) {
            SdkPreferences.isSdkInitialized = result.isLogin
            if (!result.isLogin) {
                // Clear the encrypted union token and open id
                SdkPreferences.encryptedUnionToken2 = ""
                SdkPreferences.encryptedOpenId2 = ""
            }
        }
    }
}
