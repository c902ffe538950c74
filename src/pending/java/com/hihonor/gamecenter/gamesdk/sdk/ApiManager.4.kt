package com.hihonor.gamecenter.gamesdk.sdk

import android.app.Activity
import android.content.Context
import android.os.Parcelable
import app.sdk.message.Message2
import com.hihonor.gamecenter.gamesdk.common.framework.ApiCall
import com.hihonor.gamecenter.gamesdk.common.framework.RequestCallback
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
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
import app.countdown.CooldownTimerHolder as RemainingTimeManager

/**
 * Holds process-wide SDK state and sends every request for the game service through one shared
 * serviceClient.
 */
internal object ApiManager {
    private const val TAG = "ApiManager"

    /**
     * Default core version. It is read by getCoreSdkVersionCode and passed to ResultBean on every
     * startInit call.
     */
    private var coreSdkVersionCode: Int = 80017301

    /**
     * Guards OkDownloadHelper.init so only the first startInit call in the process sets up the
     * downloader.
     */
    private var sdkInitialized = false

    //绑定服务的ServiceConnection
    private val serviceClient = GameServiceConnection(object : RequestCallback{
        override fun onSuccess() {
            SDKLog.d(TAG, "onConnected")
        }

        override fun onError(apiException: ApiException) {
            SDKLog.d(TAG, "onConnectionFailed:$apiException")
        }
    })

    /**
     * Delegates to the private connectService, whose only request is a VersionUpdateCallback.
     */
    fun connect(apiManager: ApiManager) {
        apiManager.connectService()
    }

    fun getCoreSdkVersionCode(): Int {
        return coreSdkVersionCode
    }

    /**
     * Passes login = true, which reaches createSDKMessage as oaid; most other requests leave it
     * false.
     */
    fun initiateSdk() {
        executeRequest(
            ApiCall<ResultBean>(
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

    fun showGameOverDialog(context: Context) {
        executeRequest(
            ApiCall<ResultBean>(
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
        this.coreSdkVersionCode = versionCode
    }

    fun startInit(
        context: Context,
        initParamsBean: InitParamsBean,
        onFailure: (ApiException) -> Unit,
        onSuccess: (String) -> Unit
    ) {
        // Later startInit calls skip this block, but they still repeat every step below it.
        if (!sdkInitialized) {
            OkDownloadHelper.init(context)
            sdkInitialized = true
        }
        // These preference writes must come before the message is built. buildMessageWithRealName
        // reads deviceId and the pending-report flag when server_init is sent.
        SdkPreferences.apply {
            // Writes a new device id on every startInit. Messages built afterwards carry this
            // value.
            setDeviceId(System.currentTimeMillis().toString())
            MmsHelper.start()
            setPendingReport(true)
            GameLoginManager.setLoggedIn(initParamsBean.isNeedProfile)
            ReportManager.reportLaunchFrom("1")
            // Passes the value current at this call. A version set later only reaches ResultBean
            // on the next startInit.
            ResultBean.setCoreSDKVersionCode(coreSdkVersionCode)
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
                        setLoggedIn(resultBean.welComeHasFinished)
                        setShowDialog(resultBean.isFirstInit)
                        setAutoLogin(resultBean.hasNotifyFinished)
                        setAgreementAccepted(resultBean.isGameUpdateCanceled)

                        if (resultBean.token.isNullOrEmpty()) {
                            // Without a token, the stored token and open id are both cleared.
                            // Later messages then carry the cleared values, not stale ones from an
                            // earlier session.
                            setEncryptedUnionToken("")
                            setEncryptedOpenId("")
                        } else {
                            // Only the encrypted token is stored. buildMessageWithRealName
                            // decrypts it again for each request.
                            setEncryptedUnionToken(KeystoreAesCipher.encrypt(resultBean.token))
                        }
                        if (resultBean.apiException.errorCode != 0) {
                            // Any non-zero errorCode counts as failure, even though the
                            // server_init call itself succeeded. The caller's onFailure runs
                            // before the login state is reset.
                            SDKLog.d(TAG, "$resultBean" + "startInit is onFailure")
                            onFailure(resultBean.apiException)
                            // 初始化fail,未登录，sdkHasLogin = 0(认为未执行过登录)
                            setLoginType(0)
                            // Silent mode is turned off here. The success branch instead sets it
                            // from mode2IsRealName.
                            setSilentMode(false)
                            if (
                                resultBean.apiException.errorCode == ApiException.SERVICE_ERROR_SERVICE_DISCONNECTED
                            ) {
                                // A disconnected service is reported through both ReportManager
                                // channels. Other error codes are only passed to onFailure.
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
                            // The init flags above are written on both branches. They later feed
                            // loginStatus, welcomeState, serviceStatus and agreementStatus in
                            // every message.
                            setUserAccount(resultBean.extendedJsonDataBean)
                            // 初始化success，设置用户登录状态
                            setLoginType(resultBean.cloudRealNameAuthMode)
                            setSilentMode(resultBean.mode2IsRealName)
                            // The region is replaced only when unionId is present; otherwise the
                            // earlier stored value stays.
                            resultBean.unionId?.let {
                                setRegion(it)
                            }
                            // Posted to the UI thread, so the remaining-time setup may finish
                            // after onSuccess has already returned.
                            MultipleExecutor.runOnUiThread { applyRemainingTime(resultBean) }
                            // Set before onSuccess, so the caller's callback already sees the SDK
                            // marked as initialized.
                            setSdkInitialized(true)
                            onSuccess(resultBean.message)
                            SDKLog.d(TAG, "${resultBean.message}" + "startInit is onSuccess")
                            // Runs only when the switch is exactly true; null or false skip it.
                            // The open id is decrypted from storage at this point, after the
                            // writes above.
                            if (resultBean.misarelSdkSwitch == true) {
                                MisarelHelper.init(
                                    context,
                                    resultBean.oaid,
                                    KeystoreAesCipher.decrypt(getEncryptedOpenId2()),
                                    getRegion()
                                )
                            }
                        }
                    }
                )
            )
        }
    }

    /**
     * Applies the time limits from a successful init. Null or non-positive values leave the
     * earlier settings in place.
     */
    private fun applyRemainingTime(it: ResultBean) {
        // A null remainSeconds is treated as 0. For example, 120 sets 120 remaining seconds, while
        // 0 or null skips the call.
        if ((it.remainSeconds ?: 0L) > 0) {
            it.remainSeconds?.toLong()?.let { remainingSeconds ->
                RemainingTimeManager.startCountDown(remainingSeconds)
            }
        }
        // With frequency 0 or less, the stored timeout is kept unchanged.
        if (it.frequency > 0) {
            SdkPreferences.timeoutSeconds = it.frequency
        }
        // Runs every time, whether or not either limit was applied above.
        DurationCollector.getInstance().onLogin()
    }

    fun unapplyResources(context: Context) {
        executeRequest(
            ApiCall<ResultBean>(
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

    fun queryTaskDownload(context: Context, callback: APICallback) {
        executeRequest(
            ApiCall<ResultBean>(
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
     * Builds a request from the current preference values, read fresh for each message. The login
     * flag is passed through as oaid.
     */
    private fun <T : Parcelable?> buildMessageWithRealName(
        context: Context,
        method: String,
        obj: T,
        login: Boolean = false
    ): Message2 {
        // The version strings here are fixed literals. They do not follow coreSdkVersionCode or
        // its setter.
        return MessageUtil.createSDKMessage(
            context = context,
            method = method,
            obj = obj,
            openId = KeystoreAesCipher.decrypt(
                SdkPreferences.encryptedOpenId2
            ),
            token = KeystoreAesCipher.decrypt(
                SdkPreferences.encryptedUnionToken2
            ),
            version = "2.0.17.301",
            avCode = "20017301",
            loginStatus = SdkPreferences.isLoggedIn,
            welcomeState = SdkPreferences.isShowDialog,
            serviceStatus = SdkPreferences.isAutoLogin,
            agreementStatus = SdkPreferences.isAgreementAccepted,
            isNeedRealName = SdkPreferences.isPendingReport,
            deviceId = SdkPreferences.deviceId,
            headerSign = SdkPreferences.region,
            clientInfo = SdkPreferences.userAccount?:"",
            clientInfoSignature = ClientInfoProvider.getMultiWindowFlag(),
            oaid = login
        )
    }

    /**
     * Same fields as buildMessageWithRealName, except isNeedRealName is always true instead of
     * coming from the pending-report preference. Only checkUpdate uses it.
     */
    private fun <T : Parcelable?> buildMessage(
        context: Context,
        method: String,
        obj: T,
        oaid: Boolean = false
    ): Message2 {
        return MessageUtil.createSDKMessage(
            context = context,
            method = method,
            obj = obj,
            openId = KeystoreAesCipher.decrypt(
                SdkPreferences.encryptedOpenId2
            ),
            token = KeystoreAesCipher.decrypt(
                SdkPreferences.encryptedUnionToken2
            ),
            version = "2.0.17.301",
            avCode = "20017301",
            loginStatus = SdkPreferences.isLoggedIn,
            welcomeState = SdkPreferences.isShowDialog,
            serviceStatus = SdkPreferences.isAutoLogin,
            agreementStatus = SdkPreferences.isAgreementAccepted,
            isNeedRealName = true,
            deviceId = SdkPreferences.deviceId,
            headerSign = SdkPreferences.region,
            clientInfo = SdkPreferences.userAccount?:"",
            clientInfoSignature = ClientInfoProvider.getMultiWindowFlag(),
            oaid = oaid
        )
    }

    fun sendDownloadResult(context: Context, downLoadResultBean: DownLoadResultBean) {
        executeRequest(
            ApiCall<ResultBean>(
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
        executeRequest(
            ApiCall<ResultBean>(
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

    fun reportGameInfo(userGameInfoBean: UserGameInfoBean, callback: APICallback) {
        executeRequest(
            ApiCall<ResultBean>(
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
     * The string is wrapped in a MessageStringBean. onExit gets 3 on cancel; the failure and
     * success handlers decide the other codes.
     */
    fun showExitDialog(
        exitGameDateResultBean: String,
        activity: Activity,
        onExit: (Int) -> Unit
    ) {
        executeRequest(
            ApiCall<ResultBean>(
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
        SDKLog.d(TAG, "sdkRunBackground2Invisible isFinishAll -> ${runInvisibleBean.isFinishAll}")
        executeRequest(
            ApiCall<ResultBean>(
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

    fun reportData(context: Context, eventBean: EventBean) {
        executeRequest(
            ApiCall<ResultBean>(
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

    private fun connectService() {
        executeRequest(VersionUpdateCallback())
    }

    /**
     * Every request goes to serviceClient.onServiceDied. The outcome comes back only through the
     * ApiCall's onFailure, onCancel and onSuccess.
     */
    private fun <Result> executeRequest(apiCall: ApiCall<Result>) {
        serviceClient.onServiceDied(apiCall)
    }

    fun noticePayFinish(context: Context, noticePayFinishBean: NoticePayFinishBean) {
        executeRequest(
            ApiCall<ResultBean>(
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
     * The ApiCall result type is inferred here, unlike the other requests, which name ResultBean.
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

    fun noticePayPullUp(context: Context, payPullUpBean: PayPullUpBean) {
        executeRequest(
            ApiCall<ResultBean>(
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

    fun jumpCommunity(context: Context, callback: APICallback) {
        executeRequest(
            ApiCall<ResultBean>(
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

    fun queryKeepLiveSwitch(context: Context) {
        executeRequest(
            ApiCall<ResultBean>(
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

    fun downloadFinish(type: String) {
        executeRequest(
            ApiCall<ResultBean>(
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
     * Uses buildMessage, so isNeedRealName is always true here, whatever the pending-report
     * preference says.
     */
    fun checkUpdate(callback: APICallback) {
        executeRequest(
            ApiCall<ResultBean>(
                requestMessage = buildMessage(
                    context = AppContextProvider.sAppContext,
                    method = "server_check_update",
                    obj = MessageStringBean(""),
                ),
                onFailure = CheckUpdateFailureHandler(callback),
                onSuccess = CheckUpdateSuccess(callback)
            )
        )
    }
}
