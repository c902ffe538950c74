/*
 * Turns each public SDK request into a keyed Message2 and sends it through one shared
 * FallbackConnection, paired in an ApiCall with failure, cancel and success handlers. Every
 * message is built from current SdkPreferences state, and the stored open id and union token are
 * decrypted at build time, so each call reflects whatever startInit or login last wrote. startInit
 * prepares the shared state: it runs the one-time download setup, refreshes the device id and
 * marks a report as pending before its own message is built. Results come back only through the
 * handlers attached to each call, since the public methods return nothing.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback

import android.app.Activity
import android.content.Context
import android.os.Parcelable
import android.text.TextUtils
import app.sdk.message.ConnectCallback
import app.sdk.message.Message2
import com.hihonor.gamecenter.gamesdk.common.framework.ApiCall
import com.hihonor.gamecenter.gamesdk.common.framework.RequestCallback
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.DownLoadResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.EventBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.HeartBeatCallbackBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.InitParamsFallbackBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.ExitResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.NoticePayFinishBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.PayPullUpBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.RunInvisibleBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.UserGameInfoBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil
import com.hihonor.gamecenter.gamesdk.sdk.ActivityTracker
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.download.MultipleExecutor
import com.hihonor.gamecenter.gamesdk.sdk.download.OkDownloadHelper
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.ClientInfoProvider
import com.hihonor.gamecenter.gamesdk.sdk.utils.KeystoreAesCipher
import com.hihonor.gamecenter.gamesdk.sdk.utils.SdkPreferences
import com.hihonor.gamecenter.gcjointsdk.APICallback
import talnemex.MmsHelper
import sdk.login.GameLoginManager

/**
 * 兜底服务调用统一管理入口。
 */
object FallbackApiManager {
    // callers name the object as instance
    val instance: FallbackApiManager get() = this

    /**
     * Single connection shared by every request. Its own callback only logs whether the connection
     * succeeded or failed, so per-request outcomes depend on the handlers inside each ApiCall.
     */
    private val connector: FallbackConnection = FallbackConnection(object : RequestCallback {
        override fun onSuccess() {
            SDKLog.d("FallbackApiManager", "onConnected")
        }

        override fun onError(apiException: ApiException) {
            SDKLog.d("FallbackApiManager", "onConnectionFailed:$apiException")
        }
    })

    /**
     * Set by the first startInit so that OkDownloadHelper.init runs once for this object. Later
     * startInit calls skip that step but still redo the rest of the setup.
     */
    private var initialized = false

    /**
     * Every public method passes its ApiCall through here into the shared connector's
     * onServiceDied, so no request skips the connector.
     */
    private fun <Result> sendRequest(apiCall: ApiCall<Result>) {
        connector.onServiceDied(apiCall)
    }

    /**
     * Builds the same message as createSdkMessage, except that the pending-report argument is
     * always true instead of the stored isPendingReport. Only checkUpdate uses it.
     */
    private fun createDefaultSdkMessage(
        context: Context,
        messageKey: String,
        parcelable: Parcelable
    ): Message2 {
        // Decrypted on every build and not cached, so a changed stored open id or token shows up
        // in the next message.
        val openId = KeystoreAesCipher.decrypt(SdkPreferences.encryptedOpenId2)
        val unionToken = KeystoreAesCipher.decrypt(SdkPreferences.encryptedUnionToken2)
        return MessageUtil.createSDKMessage(
            context,
            messageKey,
            parcelable,
            openId,
            unionToken,
            "2.0.17.301",
            "20017301",
            SdkPreferences.isLoggedIn,
            SdkPreferences.isShowDialog,
            SdkPreferences.isAutoLogin,
            SdkPreferences.isAgreementAccepted,
            true,
            SdkPreferences.deviceId,
            SdkPreferences.region,
            SdkPreferences.userAccount ?: "",
            ClientInfoProvider.getMultiWindowFlag()
        )
    }

    private fun createSdkMessage(
        context: Context,
        messageKey: String,
        parcelable: Parcelable
    ): Message2 {
        val openId = KeystoreAesCipher.decrypt(SdkPreferences.encryptedOpenId2)
        val unionToken = KeystoreAesCipher.decrypt(SdkPreferences.encryptedUnionToken2)
        // A null SdkPreferences.userAccount becomes an empty string, so the builder never receives
        // a null account.
        return MessageUtil.createSDKMessage(
            context,
            messageKey,
            parcelable,
            openId,
            unionToken,
            "2.0.17.301",
            "20017301",
            SdkPreferences.isLoggedIn,
            SdkPreferences.isShowDialog,
            SdkPreferences.isAutoLogin,
            SdkPreferences.isAgreementAccepted,
            SdkPreferences.isPendingReport,
            SdkPreferences.deviceId,
            SdkPreferences.region,
            SdkPreferences.userAccount ?: "",
            ClientInfoProvider.getMultiWindowFlag()
        )
    }

    /**
     * Only the exact key "fallback_gcjoint_binder_key" installs the caller as the connector's
     * listener. Any other key is logged and ignored, which leaves an earlier listener in place. A
     * second valid registration replaces the first.
     */
    fun registerBinder(key: String, caller: ConnectCallback) {
        if (TextUtils.equals("fallback_gcjoint_binder_key", key)) {
            connector.connectListener = caller
        } else {
            SDKLog.e("FallbackApiManager", "invalid binder key")
        }
    }

    /**
     * Sets up shared state and then sends server_init. The order matters: deviceId and
     * isPendingReport are written before createSdkMessage runs, so the init message carries the
     * fresh id and a pending flag of true. The same onFailure lambda is handed to the failure,
     * cancel and result handlers.
     */
    fun startInit(
        context: Context,
        initParamsBean: InitParamsFallbackBean,
        from : String,
        errorCode: Int,
        errorMessage: String?,
        onFailure: (ApiException) -> Unit,
        onSuccess: (String) -> Unit
    ) {
        if (!initialized) {
            OkDownloadHelper.init(context)
            initialized = true
        }
        // Overwritten on every init with the current time in milliseconds as a decimal string, for
        // example 12345 ms gives "12345".
        SdkPreferences.deviceId = System.currentTimeMillis().toString()

        MmsHelper.start()
        SdkPreferences.isPendingReport = true
        GameLoginManager.setLoggedIn(initParamsBean.isNeedProfile)
        ReportManager.reportFromWindowMode(from)
        // Zero means there was no upstream error. Any other code, for example -1 with its message,
        // is logged and reported with the version, and init then goes ahead anyway.
        if (0 != errorCode) {
            SDKLog.d("FallbackApiManager", " fallback startInit reportServiceErrorEvent resultCode = $errorCode, resultMessage = $errorMessage ")
            ReportManager.reportErrorWithVersion(errorCode, errorMessage)
        }
        sendRequest(
            ApiCall(
                createSdkMessage(context, "server_init", initParamsBean),
                StartInitFailureHandler(onFailure),
                StartInitCancelHandler(onFailure),
                StartInitResultHandler(onFailure,onSuccess,context)
            )
        )
    }

    /**
     * Passes the download result on with the caller's context. No outcome is returned to the
     * caller, and a cancel only logs inline.
     */
    fun downloadResultUpdate(context: Context, downLoadResultBean: DownLoadResultBean) {
        sendRequest(
            ApiCall(
                createSdkMessage(
                    context,
                    "server_download_manager",
                    downLoadResultBean
                ),
                DownloadFailureLogHandler,
                { SDKLog.d("FallbackApiManager", "downLoadResultUpdate is canceled") },
                DownloadSuccessLogHandler
            )
        )
    }

    /**
     * Sends an empty MessageStringBean. The returned message is only put in front of a log line.
     */
    fun showGameOverDialog(context: Context) {
        sendRequest(
            ApiCall<MessageStringBean>(
                createSdkMessage(
                    context,
                    "server_show_game_over_dialog",
                    MessageStringBean("")
                ),
                AddictionDialogFailureLogger,
                AddictionDialogCancelHandler,
                { result ->
                    SDKLog.d(
                        "FallbackApiManager",
                        "${result.message}startShowAddictionDialog is onSuccess"
                    )
                }
            )
        )
    }

    /**
     * The state integer is wrapped unchanged in HeartBeatCallbackBean, and a cancel only logs.
     */
    fun heartbeat(context: Context, state: Int) {
        sendRequest(
            ApiCall(
                createSdkMessage(context, "server_heartbeat", HeartBeatCallbackBean(state)),
                HeartbeatFailureHandler,
                { SDKLog.d("FallbackApiManager", "toGetHeartbeat is canceled") },
                HeartbeatResultHandler
            )
        )
    }

    /**
     * Uses the application context instead of a caller's, and passes no cancel handler. On success
     * the work is posted through MultipleExecutor.runOnUiThread, so callback.onSuccess receives
     * the result's message on the UI thread.
     */
    fun reportGameInfo(userGameInfoBean: UserGameInfoBean, callback: APICallback) {
        sendRequest(
            ApiCall<MessageStringBean>(
                createSdkMessage(
                    AppContextProvider.sAppContext,
                    "server_report_game_info",
                    userGameInfoBean
                ),
                FailureDispatchHandler(callback),
                null,
                { result ->
                    MultipleExecutor.runOnUiThread(Runnable {
                        callback.onSuccess(result.message)
                    })
                }
            )
        )
    }

    fun showExitDialog(exitGameDateResultBean: String, activity: Activity, onExit: (Int) -> Unit) {
        sendRequest(
            ApiCall<ExitResultBean>(
                createSdkMessage(
                    activity,
                    "server_show_game_exit_dialog",
                    MessageStringBean(exitGameDateResultBean)
                ),
                ExitDialogFailureHandler,
                {
                    // A cancelled dialog still exits the game, but onExit is not called on this
                    // path.
                    SDKLog.d("FallbackApiManager", "startShowExitDialog is canceled")
                    ActivityTracker.exitGame()
                },
                label@{ result ->
                    SDKLog.d("FallbackApiManager", "startShowExitDialog is onSuccess -> ${result.code}")
                    // Codes 0 and 2 only call onExit. Codes 1 and 3 call onExit and then
                    // ActivityTracker.exitGame(), so the caller sees the code before the exit, for
                    // example code 3 gives onExit(3) followed by exitGame(). Any other code does
                    // nothing.
                    when (result.code) {
                        0, 2 -> {
                            onExit(result.code)
                            return@label
                        }

                        1 -> {
                            onExit(result.code)
                            ActivityTracker.exitGame()
                            return@label
                        }

                        3 -> {
                            onExit(result.code)
                            ActivityTracker.exitGame()
                            return@label
                        }

                        else -> return@label
                    }
                }
            )
        )
    }

    /**
     * Logs isFinishAll before sending. The result type is Any? because success only logs and reads
     * nothing from the result.
     */
    fun runBackgroundInvisible(runInvisibleBean : RunInvisibleBean) {
        SDKLog.d(
            "FallbackApiManager",
            "sdkRunBackground2Invisible isFinishAll -> ${runInvisibleBean.isFinishAll}"
        )
        val apiCall = ApiCall<Any?>(
            createSdkMessage(
                AppContextProvider.sAppContext,
                "server_run_background_invisible",
                runInvisibleBean
            ),
            Background2InvisibleFailureHandler,
            Background2InvisibleCancelHandler,
            {
                SDKLog.d("FallbackApiManager", "sdkRunBackground2Invisible is onSuccess")
            }
        )
        sendRequest(apiCall)
    }

    /**
     * Sends the EventBean with the caller's context. Outcomes go only to the report-data handlers,
     * and nothing returns to the caller.
     */
    fun reportData(context: Context, eventBean: EventBean) {
        sendRequest(
            ApiCall(
                createSdkMessage(
                    context,
                    "server_report_data",
                    eventBean
                ),
                ReportDataFailureLogger,
                ReportDataCancelHandler,
                ReportDataSuccessLogger
            )
        )
    }

    /**
     * Takes no arguments, so it builds its message from the application context and an empty
     * MessageStringBean.
     */
    fun initiateSdk() {
        sendRequest(
            ApiCall(
                createSdkMessage(
                    AppContextProvider.sAppContext,
                    "server_sdk_initiate",
                    MessageStringBean("")
                ),
                SdkInitFailureLogger,
                SdkInitiateCancelHandler,
                SdkInitiateSuccessHandler
            )
        )
    }

    /**
     * Cancel and success both only log, so the caller gets nothing back about the pay-finish
     * notice.
     */
    fun noticePayFinish(context: Context, noticePayFinishBean: NoticePayFinishBean) {
        sendRequest(
            ApiCall<Any?>(
                createSdkMessage(
                    context,
                    "server_notice_pay_finish",
                    noticePayFinishBean
                ),
                PayFinishFailureLogger,
                { SDKLog.d("FallbackApiManager", "noticePayFinish is canceled") },
                { SDKLog.d("FallbackApiManager", "noticePayFinish is onSuccess") }
            )
        )
    }

    /**
     * Unlike the other requests, this message comes from createDefaultSdkMessage, so the
     * pending-report argument is true whatever SdkPreferences holds. No cancel handler is passed,
     * and callback is given to both the failure and the success handler.
     */
    fun checkUpdate(callback: APICallback) {
        val messge: Message2 = createDefaultSdkMessage(
            AppContextProvider.sAppContext, "server_check_update", MessageStringBean("")
        )
        sendRequest(
            ApiCall(
                messge,
                CheckUpdateFailureHandler(callback),
                null,
                CheckUpdateSuccessHandler(callback)
            )
        )
    }

    /**
     * A failure is logged inline, with the exception text placed before the fixed suffix. Cancel
     * and success go to the pay-pull-up handlers.
     */
    fun noticePayPullUp(context: Context, payPullUpBean: PayPullUpBean) {
        sendRequest(
            ApiCall(
                createSdkMessage(
                    context,
                    "server_notice_pay_pull_up",
                    payPullUpBean
                ),
                { t -> SDKLog.d("FallbackApiManager", "$t" + "noticePayPullUp is onFailure") },
                PayPullUpCancelHandler,
                PayPullUpSuccessHandler
            )
        )
    }
}
