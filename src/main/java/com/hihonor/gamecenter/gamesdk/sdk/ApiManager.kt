/*
 * Sends named requests to a bound game service and routes each reply to small handler objects.
 * Each public request method builds a Message2 through buildMessageWithRealName, or buildMessage
 * for checkUpdate, pairs it with failure, cancel and success handlers in an ApiCall, and passes it
 * through executeRequest to serviceClient. The message builders read login flags, decrypted
 * tokens, device id, region and account from SdkPreferences at build time. startInit's success
 * path is where most of those preferences get written, and heartbeat replies can clear them again.
 * initiateSdk's success leads through connect and getCoreVersion to an update of
 * coreSdkVersionCode, which startInit pushes into ResultBean.
 */
package com.hihonor.gamecenter.gamesdk.sdk

import android.app.Activity
import android.content.Context
import android.os.Parcelable
import app.sdk.message.Message2
import com.hihonor.gamecenter.gamesdk.common.framework.ApiCall
import com.hihonor.gamecenter.gamesdk.common.framework.RequestCallback
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.Constants
import com.hihonor.gamecenter.gamesdk.common.framework.data.DownLoadResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.EventBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.HeartBeatCallbackBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.InitParamsBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.KeepDownloadMessageBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.NoticePayFinishBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.PayPullUpBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.ResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.RunInvisibleBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.UserGameInfoBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil
import com.hihonor.gamecenter.gamesdk.sdk.download.MultipleExecutor
import com.hihonor.gamecenter.gamesdk.sdk.download.OkDownloadHelper
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import sdk.login.GameLoginManager
import sdk.report.ReportManager
import com.hihonor.gamecenter.gamesdk.sdk.service.GameServiceConnection
import sdk.session.DurationCollector
import com.hihonor.gamecenter.gamesdk.sdk.utils.MisarelHelper
import com.hihonor.gamecenter.gamesdk.sdk.utils.ClientInfoProvider
import com.hihonor.gamecenter.gamesdk.sdk.utils.KeystoreAesCipher
import com.hihonor.gamecenter.gamesdk.sdk.utils.SdkPreferences
import com.hihonor.gamecenter.gcjointsdk.APICallback
import com.hihonor.gamecenter.gcjointsdk.GetCoreVersionCallback
import talnemex.MmsHelper
import timer.RemainingTimeManager
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.common.framework.data.ExitResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.GetCoreVersionBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.HeartBeatResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.RunInvisibleResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.JumpCommunityResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.VersionResultBean

object ApiManager {
    /**
     * Used by the top-level methods; most nested handlers pass the same "ApiManager" text as a
     * literal instead.
     */
    private const val TAG = "ApiManager"

    // callers name the object as instance (Kotlin) and Companion (Java)
    val instance: ApiManager get() = this
    /**
     * Both accessors return this same object, so Kotlin and Java callers share one set of state
     * (version code, init flag, service connection).
     */
    @JvmField val Companion: ApiManager = this

    /**
     * Starts at Constants.CORE_VERSION_CODE and changes only through setCoreSdkVersionCode.
     * VersionUpdateCallback calls that setter only for a positive code returned by getCoreVersion.
     */
    private var coreSdkVersionCode: Int = Constants.CORE_VERSION_CODE

    /**
     * Set on the first startInit and never reset in this object, so OkDownloadHelper.init runs at
     * most once through this path even if startInit is called again.
     */
    private var sdkInitialized = false

    //绑定服务的ServiceConnection
    private val serviceClient = GameServiceConnection(object : RequestCallback{
        // The connection callback only logs. The outcome of each request reaches the handlers
        // carried by its own ApiCall, not this callback.
        override fun onSuccess() {
            SDKLog.d(TAG, "onConnected")
        }

        override fun onError(apiException: ApiException) {
            SDKLog.d(TAG, "onConnectionFailed:$apiException")
        }
    })

    /**
     * Only calls connectService on the given instance, which starts a core version query.
     * InitSuccessHandler calls this with ApiManager itself once server_sdk_initiate succeeds, so
     * the version query follows initiation.
     */
    fun connect(apiManager: ApiManager) {
        apiManager.connectService()
    }

    /**
     * Returns the cached code. It reflects a getCoreVersion result only after that asynchronous
     * request has succeeded with a positive code.
     */
    fun getCoreSdkVersionCode(): Int {
        return coreSdkVersionCode
    }

    /**
     * The only request built with login = true. Failure and cancel only log; success goes on to
     * connect, which fetches the core version.
     */
    fun initiateSdk() {
        executeRequest(
            ApiCall(
                requestMessage = buildMessageWithRealName(
                    context = AppContextProvider.sAppContext,
                    method = "server_sdk_initiate",
                    obj = MessageStringBean(""),
                    login = true,
                ),
                onFailure = SdkInitiateFailure,
                onCancel = {
                    SDKLog.d(TAG, "sdk sdkInitiate  is canceled")
                },
                onSuccess = InitSuccessHandler
            )
        )
    }

    /**
     * Fire-and-forget: every outcome is only logged, and no caller callback is notified.
     */
    fun showGameOverDialog(context: Context) {
        executeRequest(
            ApiCall(
                requestMessage = buildMessageWithRealName(
                    context = context,
                    method = "server_show_game_over_dialog",
                    obj = MessageStringBean(""),
                ),
                onFailure = StartAddictionDialogFailure,
                onCancel = StartAddictionDialogCanceledAction,
                onSuccess = StartAddictionDialogSuccess
            )
        )
    }

    /**
     * core sdk version
     * */
    fun setCoreSdkVersionCode(versionCode: Int) {
        // Stores any value without checks; the positive-code filter lives in
        // VersionUpdateCallback.
        this.coreSdkVersionCode = versionCode
    }

    /**
     * Callers get their answer through the two lambdas. A transport failure goes through
     * FailureStateResetHandler, and a cancel through InitCanceledAction as a generated exception.
     * A reply carrying a non-zero error code takes the failure branch inside the success lambda.
     * Only a reply with error code 0 reaches onSuccess with resultBean.message.
     */
    fun startInit(
        context: Context,
        initParamsBean: InitParamsBean,
        onFailure: (ApiException) -> Unit,
        onSuccess: (String) -> Unit
    ) {
        // Checked and set without locking, so the one-time init guard holds only for calls made
        // one after another.
        if (!sdkInitialized) {
            OkDownloadHelper.init(context)
            sdkInitialized = true
        }
        // Inside this apply block, bare property names such as deviceId, isLoggedIn, loginType or
        // region resolve to SdkPreferences. The success lambda below is created in this scope too,
        // so its assignments write preferences.
        SdkPreferences.apply {
            // Overwritten with the current time in milliseconds on every startInit call, and sent
            // as the device id in every later message.
            deviceId = System.currentTimeMillis().toString()
            MmsHelper.start()
            // Set before the message is built, so server_init and every later
            // buildMessageWithRealName message carry isPendingReport = true.
            isPendingReport = true
            GameLoginManager.setLoggedIn(initParamsBean.isNeedProfile)
            ReportManager.reportLaunchFrom("1")
            // Pushes the cached core version into ResultBean before sending. It is the default
            // constant unless a getCoreVersion reply has already updated it.
            ResultBean.setCoreSDKVersionCode(coreSdkVersionCode)
            // The success lambda first copies four reply fields into the four boolean preferences
            // that buildMessageWithRealName sends with each message. It copies welComeHasFinished,
            // isFirstInit, hasNotifyFinished and isGameUpdateCanceled into isLoggedIn,
            // isShowDialog, isAutoLogin and isAgreementAccepted, so later requests echo them. The
            // field pairs do not share names, so they must be kept in this order.
            executeRequest(
                ApiCall<ResultBean>(
                    requestMessage = buildMessageWithRealName(
                        context = context,
                        method = "server_init",
                        obj = initParamsBean,
                        login = false,
                    ),
                    onFailure = FailureStateResetHandler(onFailure),
                    onCancel = InitCanceledAction(onFailure),
                    onSuccess = { resultBean ->
                        isLoggedIn = resultBean.welComeHasFinished
                        isShowDialog = resultBean.isFirstInit
                        isAutoLogin = resultBean.hasNotifyFinished
                        isAgreementAccepted = resultBean.isGameUpdateCanceled

                        if (resultBean.token.isNullOrEmpty()) {
                            // An empty or null token clears both the stored token and the stored
                            // open id, so later messages decrypt empty values. A non-empty token
                            // replaces only the token and leaves encryptedOpenId2 untouched.
                            encryptedUnionToken2 = ""
                            encryptedOpenId2 = ""
                        } else {
                            // The token is stored only in encrypted form; buildMessageWithRealName
                            // decrypts it again for each message.
                            encryptedUnionToken2 = KeystoreAesCipher.encrypt(resultBean.token)
                        }
                        if (resultBean.apiException.errorCode != 0) {
                            // This branch repeats the steps of FailureStateResetHandler for a
                            // reply that arrived as a success but carries an error code. onFailure
                            // is called first, and only then are loginType and silentMode reset,
                            // so a caller reading preferences inside onFailure still sees the old
                            // values.
                            SDKLog.d(TAG, "$resultBean" + "startInit is onFailure")
                            onFailure(resultBean.apiException)
                            // 初始化fail,未登录，sdkHasLogin = 0(认为未执行过登录)
                            loginType = 0
                            silentMode = false
                            // Only the disconnected-service code triggers the two extra reports;
                            // any other non-zero code just resets the login state.
                            if (
                                resultBean.apiException.errorCode == ApiException.SERVICE_ERROR_SERVICE_DISCONNECTED
                            ) {
                                ReportManager.reportError(
                                    resultBean.apiException.errorCode,
                                    resultBean.apiException.message
                                )
                                ReportManager.reportMmsVersionError(
                                    resultBean.apiException.errorCode,
                                    resultBean.apiException.message
                                )
                            }
                        } else {
                            // Sets loginType and silentMode from the reply instead of resetting
                            // them. userAccount may be null; the message builders then send "" in
                            // its place.
                            userAccount = resultBean.extendedJsonDataBean
                            // 初始化success，设置用户登录状态
                            loginType = resultBean.cloudRealNameAuthMode
                            silentMode = resultBean.mode2IsRealName
                            // A null unionId keeps whatever region was stored before, so region is
                            // never cleared here.
                            resultBean.unionId?.let {
                                region = it
                            }
                            // Posted to the UI thread and not awaited. isSdkInitialized and
                            // onSuccess below run on the current thread and may complete before
                            // the remaining time is applied.
                            MultipleExecutor.runOnUiThread { applyRemainingTime(resultBean) }
                            // Marked before onSuccess is called. A later heartbeat reply of type 1
                            // can set it back to false.
                            isSdkInitialized = true
                            onSuccess(resultBean.message)
                            SDKLog.d(TAG, "${resultBean.message}" + "startInit is onSuccess")
                            // The nullable switch must be exactly true; null or false skips the
                            // call. The decrypted open id comes from encryptedOpenId2, which this
                            // lambda only ever clears and never sets.
                            if (resultBean.misarelSdkSwitch == true) {
                                MisarelHelper.init(
                                    context,
                                    resultBean.oaid,
                                    KeystoreAesCipher.decrypt(encryptedOpenId2),
                                    region
                                )
                            }
                        }
                    }
                )
            )
        }
    }

    /**
     * Null remainSeconds counts as 0, so RemainingTimeManager is updated only for a positive
     * value. For example, 600 yields setRemainingSeconds(600), while 0 or null keeps the previous
     * state. A frequency of 30 sets timeoutSeconds to 30, while 0 or less keeps the stored
     * timeout. DurationCollector.onLogin is called in every case.
     */
    private fun applyRemainingTime(it: ResultBean) {
        if ((it.remainSeconds ?: 0L) > 0) {
            it.remainSeconds?.toLong()?.let { remainingSeconds ->
                RemainingTimeManager.setRemainingSeconds(remainingSeconds)
            }
        }
        if (it.frequency > 0) {
            SdkPreferences.timeoutSeconds = it.frequency
        }
        DurationCollector.getInstance().onLogin()
    }

    /**
     * No cancel handler is given here. Success and failure are only logged, and no result reaches
     * the caller.
     */
    fun unapplyResources(context: Context) {
        executeRequest(
            ApiCall(
                requestMessage = buildMessageWithRealName(
                    context = context,
                    method = "server_unapply_res",
                    obj = MessageStringBean(""),
                ),
                onFailure = UnApplyResFailure,
                onSuccess = UnApplyResSuccessLogger
            )
        )
    }

    /**
     * Both handlers call the caller's callback on whatever thread delivers the result. Unlike
     * reportGameInfo, there is no hop to the UI thread.
     */
    fun queryTaskDownload(context: Context, callback: APICallback) {
        executeRequest(
            ApiCall(
                requestMessage = buildMessageWithRealName(
                    context = context,
                    method = "server_query_task_download",
                    obj = MessageStringBean(""),
                ),
                onFailure = DownloadQueryFailureHandler(callback),
                onSuccess = DownloadQuerySuccessHandler(callback)
            )
        )
    }

    /**
     * Every argument is read when the message is built, so a request reflects SdkPreferences at
     * that moment. Preference changes made while the request is pending do not reach it.
     * createSDKMessage takes several Booleans by position, so swapping two of them compiles but
     * sends wrong flags. Only initiateSdk passes login = true.
     */
    private fun <T : Parcelable> buildMessageWithRealName(
        context: Context,
        method: String,
        obj: T,
        login: Boolean = false
    ): Message2 {
        return MessageUtil.createSDKMessage(
            context,
            method,
            obj,
            KeystoreAesCipher.decrypt(
                SdkPreferences.encryptedOpenId2
            ),
            KeystoreAesCipher.decrypt(
                SdkPreferences.encryptedUnionToken2
            ),
            "2.0.17.301",
            "20017301",
            SdkPreferences.isLoggedIn,
            SdkPreferences.isShowDialog,
            SdkPreferences.isAutoLogin,
            SdkPreferences.isAgreementAccepted,
            SdkPreferences.isPendingReport,
            SdkPreferences.deviceId,
            SdkPreferences.region,
            SdkPreferences.userAccount?:"",
            ClientInfoProvider.getMultiWindowFlag(),
            login
        )
    }

    /**
     * Same argument list as buildMessageWithRealName, with two differences. The pending-report
     * slot is fixed to true instead of being read from SdkPreferences, and the last flag is named
     * oaid. checkUpdate is its only caller and leaves that flag false.
     */
    private fun <T : Parcelable> buildMessage(
        context: Context,
        method: String,
        obj: T,
        oaid: Boolean = false
    ): Message2 {
        return MessageUtil.createSDKMessage(
            context,
            method,
            obj,
            KeystoreAesCipher.decrypt(
                SdkPreferences.encryptedOpenId2
            ),
            KeystoreAesCipher.decrypt(
                SdkPreferences.encryptedUnionToken2
            ),
            "2.0.17.301",
            "20017301",
            SdkPreferences.isLoggedIn,
            SdkPreferences.isShowDialog,
            SdkPreferences.isAutoLogin,
            SdkPreferences.isAgreementAccepted,
            true,
            SdkPreferences.deviceId,
            SdkPreferences.region,
            SdkPreferences.userAccount?:"",
            ClientInfoProvider.getMultiWindowFlag(),
            oaid
        )
    }

    /**
     * Forwards the download result bean as the payload; every outcome is only logged.
     */
    fun sendDownloadResult(context: Context, downLoadResultBean: DownLoadResultBean) {
        executeRequest(
            ApiCall(
                requestMessage = buildMessageWithRealName(
                    context = context,
                    method = "server_download_manager",
                    obj = downLoadResultBean,
                ),
                onFailure = DownloadResultUpdateFailure,
                onCancel = DownloadResultCanceledLogger,
                onSuccess = DownloadResultUpdateSuccess
            )
        )
    }

    /**
     * 发送心跳包
     */
    fun sendHeartbeat(context: Context, pullSwitch: Int) {
        // pullSwitch travels inside HeartBeatCallbackBean. The reply can change login state
        // through HeartbeatSuccessHandler.
        executeRequest(
            ApiCall(
                requestMessage = buildMessageWithRealName(
                    context = context,
                    method = "server_heartbeat",
                    obj = HeartBeatCallbackBean(pullSwitch),
                ),
                onFailure = HeartbeatFailure,
                onCancel = HeartbeatCanceledLogger,
                onSuccess = HeartbeatSuccessHandler
            )
        )
    }

    /**
     * Uses the application context, so it needs no Activity. Both success and failure are moved to
     * the UI thread before the caller's callback runs.
     */
    fun reportGameInfo(userGameInfoBean: UserGameInfoBean, callback: APICallback) {
        executeRequest(
            ApiCall(
                requestMessage = buildMessageWithRealName(
                    context = AppContextProvider.sAppContext,
                    method = "server_report_game_info",
                    obj = userGameInfoBean,
                ),
                onFailure = UiThreadFailureCallback(callback),
                onSuccess = UiThreadSuccessHandler(callback)
            )
        )
    }

    /**
     * onExit receives the reply's code on success and 3 on cancel. On failure, ExitDialogFailure
     * decides the value.
     */
    fun showExitDialog(
        exitGameDateResultBean: String,
        activity: Activity,
        onExit: (Int) -> Unit
    ) {
        executeRequest(
            ApiCall(
                requestMessage = buildMessageWithRealName(
                    context = activity,
                    method = "server_show_game_exit_dialog",
                    obj = MessageStringBean(exitGameDateResultBean),
                ),
                onFailure = ExitDialogFailure(onExit),
                onCancel = {
                    SDKLog.d(TAG, "startShowExitDialog is canceled")
                    onExit(3)
                },
                onSuccess = ExitDialogSuccessHandler(onExit)
            )
        )
    }

    fun runBackgroundInvisible(runInvisibleBean: RunInvisibleBean) {
        // The flag is logged before sending, so the log shows the request even if the service
        // never answers.
        SDKLog.d(TAG, "sdkRunBackground2Invisible isFinishAll -> ${runInvisibleBean.isFinishAll}")
        executeRequest(
            ApiCall(
                requestMessage = buildMessageWithRealName(
                    context = AppContextProvider.sAppContext,
                    method = "server_run_background_invisible",
                    obj = runInvisibleBean,
                ),
                onFailure = RunBackgroundInvisibleFailure,
                onCancel = RunInvisibleCanceledLogger,
                onSuccess = RunInvisibleSuccessLogger
            )
        )
    }

    /**
     * The event bean is sent as the payload; success, failure and cancel are only logged.
     */
    fun reportData(context: Context, eventBean: EventBean) {
        executeRequest(
            ApiCall(
                requestMessage = buildMessageWithRealName(
                    context = context,
                    method = "server_report_data",
                    obj = eventBean,
                ),
                onFailure = ReportDataFailureHandler,
                onCancel = ReportDataCanceledLogger,
                onSuccess = ReportDataSuccessAction
            )
        )
    }

    /**
     * VersionUpdateCallback ignores failures, so a failed query leaves coreSdkVersionCode
     * unchanged.
     */
    private fun connectService() {
        getCoreVersion(VersionUpdateCallback())
    }

    /**
     * Every request method in this object funnels through here. The ApiCall is handed to
     * serviceClient.onServiceDied, which decides when to send and which handler runs on which
     * thread.
     */
    private fun <Result> executeRequest(apiCall: ApiCall<Result>) {
        serviceClient.onServiceDied(apiCall)
    }

    /**
     * The failure handler is an inline lambda that only logs; no outcome reaches the caller.
     */
    fun noticePayFinish(context: Context, noticePayFinishBean: NoticePayFinishBean) {
        executeRequest(
            ApiCall(
                requestMessage = buildMessageWithRealName(
                    context = context,
                    method = "server_notice_pay_finish",
                    obj = noticePayFinishBean,
                ),
                onFailure = {
                    SDKLog.d(TAG, "$it" + "noticePayFinish is onFailure")
                },
                onCancel = NoticePayFinishCanceledAction,
                onSuccess = NoticePayFinishSuccess
            )
        )
    }

    /**
     * Context and method are passed by position, matching the first two parameters of
     * buildMessageWithRealName.
     */
    fun getCoreVersion(callback: GetCoreVersionCallback) {
        executeRequest(
            ApiCall(
                buildMessageWithRealName(
                    AppContextProvider.sAppContext,
                    "server_get_version",
                    obj = MessageStringBean(""),
                ),
                onFailure = CoreVersionFailureHandler(callback),
                onSuccess = CoreVersionSuccessHandler(callback)
            )
        )
    }

    /**
     * Fire-and-forget pay pull-up notice; all three outcomes are only logged.
     */
    fun noticePayPullUp(context: Context, payPullUpBean: PayPullUpBean) {
        executeRequest(
            ApiCall(
                requestMessage = buildMessageWithRealName(
                    context = context,
                    method = "server_notice_pay_pull_up",
                    obj = payPullUpBean,
                ),
                onFailure = NoticePayPullUpFailure,
                onCancel = PayPullUpCanceled,
                onSuccess = PayPullUpSuccessLogger
            )
        )
    }

    /**
     * Every outcome reaches the caller's callback. Failure and cancel both report
     * NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY, while a reply is mapped by
     * JumpCommunityResultHandler.
     */
    fun jumpCommunity(context: Context, callback: APICallback) {
        executeRequest(
            ApiCall(
                requestMessage = buildMessageWithRealName(
                    context = context,
                    method = "server_jump_community",
                    obj = MessageStringBean(""),
                ),
                onFailure = JumpCommunityFailureHandler(callback),
                onCancel = JumpCommunityCanceledAction(callback),
                onSuccess = JumpCommunityResultHandler(callback)
            )
        )
    }

    /**
     * The reply content is not read; success and failure only log.
     */
    fun queryKeepLiveSwitch(context: Context) {
        executeRequest(
            ApiCall(
                requestMessage = buildMessageWithRealName(
                    context = context,
                    method = "server_query_keep_live_switch",
                    obj = MessageStringBean(""),
                ),
                onFailure = KeepLiveFailureLogger,
                onSuccess = KeepSuccessLogger
            )
        )
    }

    /**
     * The type string travels in KeepDownloadMessageBean; the request is sent with the application
     * context.
     */
    fun downloadFinish(type: String) {
        executeRequest(
            ApiCall(
                requestMessage = buildMessageWithRealName(
                    context = AppContextProvider.sAppContext,
                    method = "server_download_finish",
                    obj = KeepDownloadMessageBean(type),
                ),
                onFailure = KeepDownloadFailure,
                onSuccess = KeepDownloadSuccess
            )
        )
    }

    /**
     * The only request built with buildMessage, so it always carries the pending-report flag as
     * true.
     */
    fun checkUpdate(callback: APICallback) {
        executeRequest(
            ApiCall(
                requestMessage = buildMessage(
                    context = AppContextProvider.sAppContext,
                    method = "server_check_update",
                    obj = MessageStringBean(""),
                ),
                onFailure = CheckUpdateFailure(callback),
                onSuccess = CheckUpdateSuccess(callback)
            )
        )
    }


    /**
     * After logging, calls connect, which chains getCoreVersion. The core version is therefore
     * requested only after a successful initiation.
     */
    private object InitSuccessHandler : (MessageStringBean) -> Unit {
        override fun invoke(it: MessageStringBean) {
            SDKLog.d(
                "ApiManager",
                "${it.message}sdk sdkInitiate  is onSuccess"
            )
            connect(ApiManager)
        }
    }

    /**
     * Calls the caller's onFailure before resetting loginType and silentMode, matching the order
     * used in startInit's error branch. The two reports are sent only for the disconnected-service
     * code.
     */
    private class FailureStateResetHandler(
        private val onFailure: (ApiException) -> Unit
    ) : (ApiException) -> Unit {
        override fun invoke(it: ApiException) {
            onFailure.invoke(it)
            SdkPreferences.loginType = 0
            SdkPreferences.silentMode = false
            val errorCode = it.errorCode
            if (errorCode == ApiException.SERVICE_ERROR_SERVICE_DISCONNECTED) {
                ReportManager.reportError(it.errorCode, it.message)
                ReportManager.reportMmsVersionError(it.errorCode, it.message)
            }
        }
    }

    /**
     * Turns a cancel into a failure built by generateApiException(2), so startInit callers see a
     * cancel through onFailure. Login state is then reset as on failure.
     */
    private class InitCanceledAction(
        private val onFailure: (ApiException) -> Unit
    ) :
        () -> Unit {
        override fun invoke() {
            onFailure.invoke(ApiException.generateApiException(2))
            SDKLog.d("ApiManager", "startInit is canceled")
            SdkPreferences.loginType = 0
            SdkPreferences.silentMode = false
        }
    }

    /**
     * Acts only when type is 1; any other type is logged and ignored. With type 1,
     * isSdkInitialized follows isLogin. When isLogin is false, both encrypted values are also
     * cleared, so later messages decrypt empty values until startInit stores a new token.
     */
    private object HeartbeatSuccessHandler : (HeartBeatResultBean) -> Unit {
        override fun invoke(it: HeartBeatResultBean) {
            SDKLog.d(
                "ApiManager",
                "toGetHeartbeat is onSuccess ${it.isLogin}"
            )
            if (it.type == 1) {
                SdkPreferences.isSdkInitialized = it.isLogin
                if (!it.isLogin) {
                    SdkPreferences.encryptedUnionToken2 = ""
                    SdkPreferences.encryptedOpenId2 = ""
                    SDKLog.i("ApiManager", "clear at and open")
                }
            }
        }
    }

    /**
     * Logs the cancel only; login state stays as it was.
     */
    private object HeartbeatCanceledLogger : () -> Unit {
        override fun invoke() {
            SDKLog.d("ApiManager", "toGetHeartbeat is canceled")
        }
    }

    /**
     * The reply is not read; only the success is logged.
     */
    private object KeepSuccessLogger : (MessageStringBean) -> Unit {
        override fun invoke(it: MessageStringBean) {
            SDKLog.d("ApiManager", "keep is onSuccess")
        }
    }

    /**
     * Ignores the returned bean and only logs.
     */
    private object RunInvisibleSuccessLogger : (RunInvisibleResultBean) -> Unit {
        override fun invoke(it: RunInvisibleResultBean) {
            SDKLog.d("ApiManager", "sdkRunBackground2Invisible is onSuccess")
        }
    }

    private object RunInvisibleCanceledLogger : () -> Unit {
        override fun invoke() {
            SDKLog.d("ApiManager", "sdkRunBackground2Invisible is canceled")
        }
    }

    /**
     * Passes the bean through unchanged. For connectService that callback is
     * VersionUpdateCallback.
     */
    private class CoreVersionSuccessHandler(
        private val callback: GetCoreVersionCallback
    ) : (GetCoreVersionBean) -> Unit {
        override fun invoke(bean: GetCoreVersionBean) {
            SDKLog.d(
                "ApiManager",
                "getCoreVersionInfo onSuccess:$bean"
            )
            callback.onSuccess(bean)
        }
    }

    /**
     * The callback's onFailure takes no arguments, so the error code and message are only visible
     * in the log.
     */
    private class CoreVersionFailureHandler(
        private val callback: GetCoreVersionCallback
    ) : (ApiException) -> Unit {
        override fun invoke(it: ApiException) {
            SDKLog.d(
                "ApiManager",
                "$it" + "getCoreVersionInfo onFailure:$it"
            )
            callback.onFailure()
        }
    }

    private object PayPullUpSuccessLogger : (MessageStringBean) -> Unit {
        override fun invoke(it: MessageStringBean) {
            SDKLog.d("ApiManager", "noticePayPullUp is onSuccess")
        }
    }

    /**
     * Posts to the UI thread so the game's callback runs there, passing only the reply's message
     * string.
     */
    private class UiThreadSuccessHandler(
        private val callback: APICallback
    ) :
        (MessageStringBean) -> Unit {
        override fun invoke(bean: MessageStringBean) {
            MultipleExecutor.runOnUiThread {
                callback.onSuccess(bean.message)
            }
        }
    }

    /**
     * Only logs the reply message; nothing reaches the caller.
     */
    private object UnApplyResSuccessLogger : (MessageStringBean) -> Unit {
        override fun invoke(it: MessageStringBean) {
            SDKLog.d(
                "ApiManager",
                "${it.message} unApplyRes is onSuccess"
            )
        }
    }

    private object ReportDataCanceledLogger : () -> Unit {
        override fun invoke() {
            SDKLog.d("ApiManager", "reportData is canceled")
        }
    }

    /**
     * Logs both code and message; the caller is not notified.
     */
    private object KeepLiveFailureLogger : (ApiException) -> Unit {
        override fun invoke(it: ApiException) {
            SDKLog.d(
                "ApiManager",
                "$it" + "keep live is onFailure code ${it.errorCode} msg ${it.message}"
            )
        }
    }

    /**
     * The caller's callback runs before the log line, on the delivering thread.
     */
    private class DownloadQuerySuccessHandler(
        private val callback: APICallback
    ) : (MessageStringBean) -> Unit {
        override fun invoke(it: MessageStringBean) {
            callback.onSuccess(it.message)
            SDKLog.d("ApiManager", "query task download onSuccess")
        }
    }

    private object DownloadResultCanceledLogger : () -> Unit {
        override fun invoke() {
            SDKLog.d("ApiManager", "downLoadResultUpdate is canceled")
        }
    }

    /**
     * Passes the service's own error code and message straight to the caller.
     */
    private class DownloadQueryFailureHandler(
        private val callback: APICallback
    ) : (ApiException) -> Unit {
        override fun invoke(it: ApiException) {
            callback.onFailure(it.errorCode, it.message)
            SDKLog.d(
                "ApiManager",
                "query task download onFailure code ${it.errorCode} msg ${it.message}"
            )
        }
    }

    /**
     * Ignores the incoming exception and always reports NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY.
     */
    private class JumpCommunityFailureHandler(
        private val callback: APICallback
    ) : (ApiException) -> Unit {
        override fun invoke(it: ApiException) {
            val errorCode = ErrorCode.NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY
            callback.onFailure(errorCode.code, errorCode.message)
            SDKLog.d("ApiManager", "jump to community fail")
        }
    }

    /**
     * Forwards the reply's code to onExit without mapping it.
     */
    private class ExitDialogSuccessHandler(
        private val onExit: (Int) -> Unit
    ) : (ExitResultBean) -> Unit {
        override fun invoke(it: ExitResultBean) {
            SDKLog.d(
                "ApiManager",
                "startShowExitDialog is onSuccess -> ${it.code}"
            )
            onExit.invoke(it.code)
        }
    }


    // 失败在主线程回调
    internal class UiThreadFailureCallback(private val callback: APICallback) :
        (ApiException) -> Unit {

        /**
         * Split out so that invoke only does the thread hop; this helper runs inside the posted
         * block.
         */
        private fun notifyFailureOnUiThread(callback: APICallback, it: ApiException) {
            callback.onFailure(it.errorCode, it.message)
        }

        /**
         * The exception is captured in the posted block, so its code and message are read on the
         * UI thread.
         */
        override fun invoke(it: ApiException) {
            MultipleExecutor.runOnUiThread {
                notifyFailureOnUiThread(callback, it)
            }
        }
    }

    // 检查更新-成功
    internal class CheckUpdateSuccess(private val callback: APICallback) : (VersionResultBean) -> Unit {
        /**
         * Returns resultMessage on the delivering thread; there is no UI hop here.
         */
        override fun invoke(it: VersionResultBean) {
            SDKLog.d("ApiManager", "checkUpdate onSuccess:$it")
            callback.onSuccess(it.resultMessage)
        }
    }

    // 检查更新-失败
    internal class CheckUpdateFailure(private val callback: APICallback) : (ApiException) -> Unit {
        /**
         * Forwards the service's error code and message unchanged.
         */
        override fun invoke(it: ApiException) {
            SDKLog.d("ApiManager", "${it}checkUpdate onFailure:" + it)
            callback.onFailure(it.errorCode, it.message)
        }
    }

    // 初始化-失败
    internal object SdkInitiateFailure : (ApiException) -> Unit {
        /**
         * Initiation failure is only logged; connect is not called, so the core version stays at
         * its current value.
         */
        override fun invoke(it: ApiException) {
            SDKLog.d("ApiManager", "${it}sdk sdkInitiate  is onFailure")
        }
    }

    // 跳转社区-结果
    internal class JumpCommunityResultHandler(private val callback: APICallback) :
        (JumpCommunityResultBean) -> Unit {
        override fun invoke(it: JumpCommunityResultBean) {
            // A code of 0 yields a success with a fixed text. The configured-community code is
            // passed on with its own code and message. Any other code, for example 7, becomes
            // NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY.
            when (it.errorCode) {
                0 -> {
                    callback.onSuccess("jump to community success")
                    SDKLog.d("ApiManager", "jump to community success")
                }
                ErrorCode.NO_GAME_COMMUNITY_CONFIGURED.code -> {
                    SDKLog.d("ApiManager", "community not configured")
                    callback.onFailure(
                        ErrorCode.NO_GAME_COMMUNITY_CONFIGURED.code,
                        ErrorCode.NO_GAME_COMMUNITY_CONFIGURED.message
                    )
                }
                else -> {
                    callback.onFailure(
                        ErrorCode.NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY.code,
                        ErrorCode.NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY.message
                    )
                }
            }
        }
    }

    // 支付拉起确认-通知取消
    internal object PayPullUpCanceled : () -> Unit {
        /**
         * Logs the cancel only.
         */
        override fun invoke() {
            SDKLog.d("ApiManager", "noticePayPullUp is canceled")
        }
    }

    // 支付拉起确认-失败
    internal object NoticePayPullUpFailure : (ApiException) -> Unit {
        /**
         * Logs the failure only.
         */
        override fun invoke(it: ApiException) {
            SDKLog.d("ApiManager", "${it}noticePayPullUp is onFailure")
        }
    }

    // 支付完成通知-成功
    internal object NoticePayFinishSuccess : (MessageStringBean) -> Unit {
        /**
         * Ignores the reply text.
         */
        override fun invoke(it: MessageStringBean) {
            SDKLog.d("ApiManager", "noticePayFinish is onSuccess")
        }
    }

    // 数据上报-失败
    internal object ReportDataFailureHandler : (ApiException) -> Unit {
        /**
         * Only logs; report data failures are not retried here.
         */
        override fun invoke(it: ApiException) {
            SDKLog.d("ApiManager", "${it}reportData is onFailure")
        }
    }

    // 游戏切换后台不可见-失败
    internal object RunBackgroundInvisibleFailure : (ApiException) -> Unit {
        /**
         * Logged only; the caller of runBackgroundInvisible gets no result.
         */
        override fun invoke(it: ApiException) {
            SDKLog.d("ApiManager", "${it}sdkRunBackground2Invisible is onFailure")
        }
    }

    // 反沉迷弹框-成功
    internal object StartAddictionDialogSuccess :
        (MessageStringBean) -> Unit {
        override fun invoke(it: MessageStringBean) {
            // Prefixes the reply message to the log line.
            SDKLog.d("ApiManager", "${it.message}startShowAddictionDialog is onSuccess")
        }
    }

    // 反沉迷弹框-失败
    internal object StartAddictionDialogFailure : (ApiException) -> Unit {
        /**
         * Logs the failure only.
         */
        override fun invoke(it: ApiException) {
            SDKLog.d("ApiManager", "${it}startShowAddictionDialog is onFailure")
        }
    }

    // 退出弹框-失败
    internal class ExitDialogFailure(private val onExit: (Int) -> Unit) : (ApiException) -> Unit {
        override fun invoke(it: ApiException) {
            // A failed bind reaches onExit as its code, so GCJointSdk.onExit can fall back to the
            // in-process dialog; every other failure gives 3.
            SDKLog.d("ApiManager", "${it}startShowExitDialog is onFailure")
            // 失败时以3回调
            onExit.invoke(if (it.errorCode == ApiException.SERVICE_ERROR_BIND_SERVICE) it.errorCode else 3)
        }
    }

    // 下载上报-成功
    internal object DownloadResultUpdateSuccess :
        (MessageStringBean) -> Unit {
        override fun invoke(it: MessageStringBean) {
            // Joins the reply message with the log text.
            SDKLog.d("ApiManager", it.message + "downLoadResultUpdate is onSuccess")
        }
    }

    // 下载上报-失败
    internal object DownloadResultUpdateFailure : (ApiException) -> Unit {
        override fun invoke(it: ApiException) {
            // Logs the failure only.
            SDKLog.d("ApiManager", "${it}downLoadResultUpdate is onFailure")
        }
    }

    // 游戏心跳-失败
    internal object HeartbeatFailure : (ApiException) -> Unit {
        override fun invoke(it: ApiException) {
            // A failed heartbeat leaves isSdkInitialized and the tokens unchanged.
            SDKLog.d("ApiManager", "${it}toGetHeartbeat is onFailure")
        }
    }

    // 注销已经下载资源-失败
    internal object UnApplyResFailure : (ApiException) -> Unit {
        override fun invoke(it: ApiException) {
            // Logs the failure only.
            SDKLog.d("ApiManager", "${it}unApplyRes is onFailure")
        }
    }

    // 获取核心版本号回调
    internal class VersionUpdateCallback() : GetCoreVersionCallback {
        /**
         * A null bean or a code of 0 or less is ignored, so the cached code keeps its previous
         * value; a reply with versionCode 5 would set it to 5.
         */
        override fun onSuccess(bean: GetCoreVersionBean?) {
            if (bean != null && bean.versionCode > 0) {
                SDKLog.d("ApiManager", "update version")
                setCoreSdkVersionCode(bean.versionCode)
            }
        }

        /**
         * Empty on purpose as far as this code goes: a failed version query leaves
         * coreSdkVersionCode unchanged.
         */
        override fun onFailure() {

        }
    }

    // 保留下载-成功
    internal object KeepDownloadSuccess :
        (MessageStringBean) -> Unit {
        override fun invoke(it: MessageStringBean) {
            // Appends the reply message to the log line.
            SDKLog.d("ApiManager", "keep download download onSuccess " + it.message)
        }
    }

    // 保留下载-失败
    internal object KeepDownloadFailure : (ApiException) -> Unit {
        override fun invoke(it: ApiException) {
            // Logs code and message; no caller is notified.
            SDKLog.d("ApiManager", "keep download onFailure code ${it.errorCode} msg ${it.message}")
        }
    }

    internal class JumpCommunityCanceledAction(private val callback: APICallback) :
        () -> Unit {
        /**
         * Reports the same code as JumpCommunityFailureHandler, so the caller cannot tell a cancel
         * from a failure.
         */
        override fun invoke() {
            callback.onFailure(
                ErrorCode.NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY.code,
                ErrorCode.NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY.message
            )
            SDKLog.d(TAG, "jump to community cancel")
        }
    }

    internal object ReportDataSuccessAction : (MessageStringBean) -> Unit {
        override fun invoke(bean: MessageStringBean) {
            // Logs the reply message followed by the success text.
            SDKLog.d(TAG, bean.message + "reportData is onSuccess")
        }
    }

    internal object StartAddictionDialogCanceledAction : () -> Unit {
        override fun invoke() {
            // Logs the cancel only.
            SDKLog.d(TAG, "startShowAddictionDialog is canceled")
        }
    }

    internal object NoticePayFinishCanceledAction : () -> Unit {
        /**
         * Logs the cancel only; the pay-finish notice is not resent.
         */
        override fun invoke() {
            SDKLog.d(TAG, "noticePayFinish is canceled")
        }
    }
}
