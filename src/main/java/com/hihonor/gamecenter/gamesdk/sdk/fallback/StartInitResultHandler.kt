/*
 * Applies a startInit result to SdkPreferences, then branches on the error code. Flags and the
 * token are stored whatever the outcome. A nonzero code resets the login mode and calls onFailure.
 * A zero code stores account data, posts countdown work to the UI thread, marks the SDK
 * initialized, calls onSuccess and may start MisarelHelper.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback

import android.content.Context
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.ResultFallbackBean
import com.hihonor.gamecenter.gamesdk.sdk.download.MultipleExecutor
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.MisarelHelper
import com.hihonor.gamecenter.gamesdk.sdk.utils.KeystoreAesCipher
import com.hihonor.gamecenter.gamesdk.sdk.utils.SdkPreferences
import app.countdown.CooldownTimerHolder
import app.fallback.FallbackDurationCollector

/**
 * 处理 StartInit 返回结果
 *
 * 保存结果中的状态数据，根据错误码分别处理失败与成功的情况：
 * 失败时重置登录状态，成功时设置用户登录状态，更新应用数据等
 */
internal class StartInitResultHandler(
    val onFailure: (ApiException) -> Unit,
    val onSuccess: (String) -> Unit,
    private val context: Context
) :
    ((ResultFallbackBean) -> Unit) {
    override fun invoke(result: ResultFallbackBean) {
        // These four flags are written before the error check, so they change even when startInit
        // fails.
        SdkPreferences.isLoggedIn = result.welComeHasFinished
        SdkPreferences.isShowDialog = result.isFirstInit
        SdkPreferences.isAutoLogin = result.hasNotifyFinished
        SdkPreferences.isAgreementAccepted = result.isGameUpdateCanceled
        // A null or empty token blanks both encrypted values. A present token replaces only the
        // union token and keeps the stored open id.
        if (result.token.isNullOrEmpty()) {
            // Clear the encrypted union token and open id
            SdkPreferences.encryptedUnionToken2 = ""
            SdkPreferences.encryptedOpenId2 = ""
        } else {
            SdkPreferences.encryptedUnionToken2 = KeystoreAesCipher.encrypt(result.token.toString())
        }
        // Zero means success. Any other code takes the failure path, and no account data is
        // stored.
        if (result.apiException.errorCode != 0) {
            SDKLog.d("FallbackApiManager", "$result" + "startInit is onFailure")
            onFailure(result.apiException)
            SdkPreferences.loginType = 0
            SdkPreferences.silentMode = false
            if (result.apiException.errorCode == ApiException.SERVICE_ERROR_SERVICE_DISCONNECTED) {
                ReportManager.reportErrorEvent(result.apiException.errorCode, result.apiException.message)
                ReportManager.reportErrorWithVersion(result.apiException.errorCode, result.apiException.message)
            }
        } else {
            SdkPreferences.userAccount = result.extendedJsonDataBean
            SdkPreferences.loginType = result.cloudRealNameAuthMode
            SdkPreferences.silentMode = result.mode2IsRealName
            // A null unionId keeps the previously stored region.
            result.unionId?.let { SdkPreferences.region = it }
            // This block is posted to the UI thread, so it may run after isSdkInitialized is set
            // and onSuccess is called below.
            MultipleExecutor.runOnUiThread {
                // A null or non-positive remainSeconds starts no countdown. For example, 30 passes
                // 30 to startCountDown, while 0 skips it.
                if ((result.remainSeconds ?: 0L) > 0L) {
                    result.remainSeconds?.toLong()?.let { CooldownTimerHolder.startCountDown(it) }
                }
                if (result.frequency > 0) {
                    SdkPreferences.timeoutSeconds = result.frequency
                }
                FallbackDurationCollector.instance.onLogin()
            }
            SdkPreferences.isSdkInitialized = true
            onSuccess(result.message ?: "")
            SDKLog.d("FallbackApiManager", "${result.message}" + "startInit is onSuccess")
            // This runs only when the switch is exactly true, not null. The open id is read from
            // storage, which this handler only ever blanks.
            if (result.misarelSdkSwitch == true) {
                MisarelHelper.init(
                    context,
                    result.oaid,
                    KeystoreAesCipher.decrypt(SdkPreferences.encryptedOpenId2),
                    SdkPreferences.region
                )
            }
        }
    }
}
