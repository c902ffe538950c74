/*
 * Handles the cloud side's reply to SDK initialization by storing session data in SdkPreferences,
 * reporting elapsed time through CloudReportManager and answering the APICallback. startTime is
 * taken when the handler is constructed, so every reported duration runs from construction to the
 * reply. State 0 carries a ResultBean whose nested apiException decides success or failure. State
 * 1 carries an ApiException directly, and any other state or unparseable body becomes
 * GAME_STATE_FAILED. Both error-code paths reset loginType to 0 and silentMode to false, and
 * SERVICE_ERROR_SERVICE_DISCONNECTED is also reported through reportMmsVersionError.
 */
package app.cloud.dispatch

import android.os.SystemClock
import cloud.fendalix.CloudReportManager
import com.hihonor.gamecenter.cloudgame.data.CloudGameMessageConverter
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.ResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.KeystoreAesCipher
import com.hihonor.gamecenter.gamesdk.sdk.utils.SdkPreferences
import com.hihonor.gamecenter.gcjointsdk.APICallback
import org.json.JSONObject

internal class InitHandler(private val apiCallback: APICallback) : MessageHandler2 {
    private val messageConverter = CloudGameMessageConverter()
    /**
     * Set once per instance and never reset, so a reused handler keeps measuring from its first
     * construction.
     */
    private var startTime = SystemClock.elapsedRealtime()
    override fun handleMessage(message: String) {
        val cloudGameMessage = messageConverter.parseCloudGameMessage(message)
        if (cloudGameMessage == null) {
            CloudReportManager.reportTimeConsumingError(SystemClock.elapsedRealtime() - startTime, ErrorCode.GAME_STATE_FAILED.code, "cloudGameMessage is null ")
            apiCallback.onFailure(ErrorCode.GAME_STATE_FAILED.code, ErrorCode.GAME_STATE_FAILED.message)
            return
        }
        when (cloudGameMessage.state) {
            0 -> {
                // The raw message carries the openid and token, so it is not logged
                SDKLog.d("ProxyApi", "init success result")
                val resultBean = JsonUtil.parse(cloudGameMessage.businessBody, ResultBean::class.java)
                SDKLog.d("ProxyApi", "init result bean:${resultBean}")
                if (resultBean == null) {
                    CloudReportManager.reportTimeConsumingError(SystemClock.elapsedRealtime() - startTime, ErrorCode.GAME_STATE_FAILED.code, "resultBean is null")
                    apiCallback.onFailure(ErrorCode.GAME_STATE_FAILED.code, ErrorCode.GAME_STATE_FAILED.message)
                } else {
                    // These four flags are written before the error check, so they are stored even
                    // when the nested apiException reports a failure.
                    SdkPreferences.isLoggedIn = resultBean.welComeHasFinished
                    SdkPreferences.isShowDialog = resultBean.isFirstInit
                    SdkPreferences.isAutoLogin = resultBean.hasNotifyFinished
                    SdkPreferences.isAgreementAccepted = resultBean.isGameUpdateCanceled

                    // State 0 only means a ResultBean arrived; a nonzero nested errorCode still
                    // makes this a failed init.
                    if (resultBean.apiException.errorCode != 0) {
                        SDKLog.d("ProxyApi", "${resultBean}startInit is onFailure")
                        // The report takes resultBean.message, while the callback below gets
                        // apiException.message, so the two can differ.
                        CloudReportManager.reportTimeConsumingError(SystemClock.elapsedRealtime() - startTime, resultBean.apiException.errorCode, resultBean.message)
                        apiCallback.onFailure(resultBean.apiException.errorCode, resultBean.apiException.message)
                        SdkPreferences.loginType = 0
                        SdkPreferences.silentMode = false
                        if (resultBean.apiException.errorCode == ApiException.SERVICE_ERROR_SERVICE_DISCONNECTED) {
                            CloudReportManager.reportMmsVersionError(resultBean.apiException.errorCode, resultBean.message)
                        }
                    } else {
                        try {
                            // A null message becomes "", and JSONObject("") throws, as does a
                            // missing "openid" key; either way the catch stores "". For example,
                            // {"openid":"abc"} stores the encryption of "abc".
                            val openId = JSONObject(resultBean.message?:"").getString("openid")
                            // An empty openid is stored as "" without encryption, matching the
                            // catch branch.
                            SdkPreferences.encryptedOpenId2 = if (openId.isNotEmpty()) {
                                KeystoreAesCipher.encrypt(openId)
                            } else {
                                ""
                            }
                        } catch (e: Throwable) {
                            // Catching Throwable also covers a failure inside
                            // KeystoreAesCipher.encrypt, which leaves an empty stored id as well.
                            SdkPreferences.encryptedOpenId2 = ""
                        }
                        // A null or empty token is stored as "", so a token from an earlier init
                        // is cleared rather than kept.
                        SdkPreferences.encryptedUnionToken2 = if (resultBean.token.isNullOrEmpty()) {
                            ""
                        } else {
                            KeystoreAesCipher.encrypt(resultBean.token.toString())
                        }
                        // Unlike the token, region is only overwritten when unionId is non-null; a
                        // null keeps the previous value.
                        resultBean.unionId?.let { SdkPreferences.region = it }
                        SdkPreferences.userAccount = resultBean.extendedJsonDataBean

                        SdkPreferences.loginType = resultBean.cloudRealNameAuthMode
                        SdkPreferences.silentMode = resultBean.mode2IsRealName

                        // Mark SDK as initialized
                        SdkPreferences.isSdkInitialized = true

                        // Called with the duration alone, this records a successful init's timing,
                        // unlike the failure calls that pass a code and reason.
                        CloudReportManager.reportTimeConsumingError(SystemClock.elapsedRealtime() - startTime)
                        // Success is signalled only after every preference above, including
                        // isSdkInitialized, has been written.
                        apiCallback.onSuccess(resultBean.message)
                    }
                }
            }
            1 -> {
                SDKLog.d("ProxyApi", "init failure result:${message}")
                val apiException = JsonUtil.parse(cloudGameMessage.businessBody, ApiException::class.java)
                SDKLog.d("ProxyApi", "init bean:${apiException}")
                if (apiException != null) {
                    CloudReportManager.reportTimeConsumingError(SystemClock.elapsedRealtime() - startTime, apiException.errorCode, apiException.message)
                    apiCallback.onFailure(apiException.errorCode, apiException.message)
                    SdkPreferences.loginType = 0
                    SdkPreferences.silentMode = false
                    if (apiException.errorCode == ApiException.SERVICE_ERROR_SERVICE_DISCONNECTED) {
                        CloudReportManager.reportMmsVersionError(apiException.errorCode, apiException.message)
                    }
                } else {
                    CloudReportManager.reportTimeConsumingError(SystemClock.elapsedRealtime() - startTime, ErrorCode.GAME_STATE_FAILED.code, "apiException is null")
                    apiCallback.onFailure(ErrorCode.GAME_STATE_FAILED.code, ErrorCode.GAME_STATE_FAILED.message)
                }
            }
            else -> {
                // The unexpected state value is put into the report text so it can be seen.
                CloudReportManager.reportTimeConsumingError(SystemClock.elapsedRealtime() - startTime, ErrorCode.GAME_STATE_FAILED.code, "cloudGameMessage.state is error : ${cloudGameMessage.state}")
                apiCallback.onFailure(ErrorCode.GAME_STATE_FAILED.code, ErrorCode.GAME_STATE_FAILED.message)
            }
        }
    }
}
