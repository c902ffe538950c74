/*
 * Provides the SDK's public entry points: login, account removal, anti-addiction and payment
 * notices, data reports, and jumps into game center views. Most calls check their arguments first
 * and report failures straight to the caller's callback. Otherwise they wrap the callback in an
 * observer, register it with the game center client and then send the request. Addiction and paid
 * observers are kept in shared lists. initiateSdk registers ObserverStarter, so a success message
 * from the note client registers every kept observer again. A call given a null activity either
 * gives up or is deferred through VisibleActivityChecker until an activity is visible.
 */
package com.hihonor.gamecenter.gamesdk.sdk

import android.app.Activity
import authorize.AuthorizeListener
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gcjointsdk.APICallback
import sdk.login.GameLoginManager

class ApiManager constructor() {

    companion object {
        const val TAG = "ApiManager"

        /**
         * Created eagerly when the class loads; GameSdk.initialize starts the SDK through this
         * instance.
         */
        @JvmField
        val instance: ApiManager = ApiManager()
    }

    /**
     * The observer is registered before its status is requested, so the reply to
     * requestObserverStatus can reach it.
     */
    fun initiateSdk() {
        EventReportHelper.setAppId(BuildConfig.APP_ID)
        SecretKeyHolder.reportKeyStoreStatus()
        SDKLog.i(TAG, "init gcjoin observer")
        val gcjoinManager = GamecenterNoteClient.getInstance()
        gcjoinManager.registerObserver(ObserverStarter())
        gcjoinManager.requestObserverStatus()
        gcjoinManager.sendMessage(SendGcVersionMessage())
    }

    /**
     * 游戏登录方法
     * @param activity: 当前活动，建议使用 ActivityTracker.getActivityList().first()
     * @param listener: AuthorizeListener 授权结果监听
     */
    fun startAuthentication(activity: Activity?, listener: AuthorizeListener?) {
        // A null activity does not fail the login. It is queued until a visible activity exists
        // and then runs with that activity, reporting lifecycle event 1 instead of 2.
        if (activity == null) {
            SDKLog.e(TAG, "startAuthentication fail: activity is null")
            VisibleActivityChecker.getInstance().runWhenVisible {
                OperationEventReporter.reportLifecycleEvent(1, BuildConfig.APP_ID)
                GameLoginManager.getInstance().login(
                    activity = it,
                    listener = listener ?: DefaultAuthorizeListener()
                )
            }
            return
        }
        OperationEventReporter.reportLifecycleEvent(2, BuildConfig.APP_ID)
        GameLoginManager.getInstance().login(
            activity = activity,
            listener = listener ?: DefaultAuthorizeListener()
        )
    }

    /**
     * 游戏登出方法
     * @param activity 当前活动
     * @param listener 授权结果监听
     */
    fun startRemoveAccount(activity: Activity?, listener: AuthorizeListener?) {
        // Unlike login, a null activity is not deferred here, and the listener is never told.
        if (activity == null) {
            SDKLog.e(TAG, "startRemoveAccount fail: activity is null")
            return
        }
        if (listener != null) {
            WelcomAccountActivity.launch(activity, BuildConfig.APP_ID, listener)
        } else {
            WelcomAccountActivity.launch(
                activity,
                BuildConfig.APP_ID,
                DefaultAuthorizeListener()
            )
        }
        // Reported after the launch call returns, on both listener branches.
        OperationEventReporter.reportLifecycleEvent(3, BuildConfig.APP_ID)
    }

    /**
     * 获取荣耀游戏中心版本号, -1:未安装或系统异常
     */
    fun getGameCenterVersion(): Int {
        return GcinfoManager.getGameCenterVersion()
    }

    /**
     *  togglePauseTimer() 在game app中的切换前后台生效使
     */
    fun togglePauseTimer(status: Boolean) {
        SDKLog.d(TAG, "onAppPause onAppSwitch${arrayOfStartAddictionObservers}")
        // Every kept addiction observer's timer receives the same status.
        arrayOfStartAddictionObservers.forEach {
            it.toggleTimer(status)
        }
    }

    /**
     *  实名认证获取
     */
    fun startShowAddictionDialog(appId: String?, callback: APICallback?) {
        SDKLog.d(TAG, "startShowAddictionDialog msg appId:$appId ")
        // A blank app id or a null callback ends the call with only a log, and no callback is
        // notified.
        if (appId.isNullOrBlank()) {
            SDKLog.d(TAG, "getRealNameInfo ignore(illegal appId) ")
            return
        }
        if (callback == null) {
            SDKLog.d(TAG, "getRealNameInfo ignore(illegal callback) ")
            return
        }
        // Without a callback-capable game center version no observer is created, so the failure
        // comes back at once.
        if (!isGameCenterHasCallbackVersion()) {
            callback.onFailure(
                ErrorCode.GAME_CENTER_NOT_SUPPORT_GETTING_REAL_NAME_INFO.code,
                "这个 GameCenter 版本不支持回调通知（注册监听器失败）"
            )
            return
        }
        AddictionObserver(RealNameExpiredListener(callback)).also {
            // Added, then trimmed. Once the list reaches MAX_OBSERVER_SIZE the oldest entry is
            // dropped, so at most MAX_OBSERVER_SIZE - 1 observers are kept. With a limit of 3,
            // adding the third leaves the second and third.
            arrayOfStartAddictionObservers.add(it)
            if (arrayOfStartAddictionObservers.size >= MAX_OBSERVER_SIZE) {
                arrayOfStartAddictionObservers.removeFirst()
            }
            // Registered here and also kept in the list, so ObserverStarter can register it again
            // on a later success message.
            GcinfoManager.getGamecenterClient().registerAddictionObserver(it)
            it.startTimer()
        }
        GamecenterNoteClient.getInstance().sendMessage(
            GetRealNameInfoMessage(
                sResult = "接口已被调用",
                sContent = "",
                sType = "message"
            )
        )
        SDKLog.i(TAG, "startShowAddictionDialog is register ${arrayOfStartAddictionObservers}")
    }

    /**
     * 仓库
     */
    fun startShowPlaceView(activity: Activity?, gcacheAppId: String?, callback: APICallback?) {
        SDKLog.d(TAG, "startShowPlaceView")
        // A null activity is not deferred here; a DATA_EXCEPTION failure goes to the callback when
        // there is one.
        if (activity == null) {
            SDKLog.e(TAG, "startShowPlaceView fail: activity is null")
            if (callback != null) {
                val error = ErrorCode.DATA_EXCEPTION
                callback.onFailure(error.code, error.message)
            }
            return
        }
        if (callback == null) {
            SDKLog.e(TAG, "startShowPlaceView failure: callback is null")
            return
        }
        if (GcinfoManager.getGcStorageVersion().toInt() >= 110100720) {
            GameCenterLauncher.toGameCenterProxy(
                activity,
                gcacheAppId,
                GAME_APP_JUMP_GCACHE
            ) {
                // When the launcher invokes this lambda, the caller receives
                // GAME_CENTER_PLATFORM_APP_UPDATE.
                SDKLog.d(TAG, "startShowPlaceView GC not installed")
                callback.onFailure(ErrorCode.GAME_CENTER_PLATFORM_APP_UPDATE.code, "")
            }
            GameCenterLauncher.reportPartnerSdkEvent(
                activity,
                GAME_APP_JUMP_GCACHE,
                BuildConfig.APP_ID,
                ""
            )
            callback.onSuccess()
        } else {
            callback.onFailure(ErrorCode.GAME_CENTER_PLATFORM_APP_UPDATE.code, "")
        }
    }


    /**
     * 跳转游戏社区
     */
    fun startShowCommunity(activity: Activity?, communityName: String, callback: APICallback?) {
        // The whole call is repeated with the visible activity. The callback and name checks below
        // run only then, so a null callback still queues work.
        if (activity == null) {
            VisibleActivityChecker.getInstance().runWhenVisible {
                startShowCommunity(it, communityName, callback)
            }
            return
        }
        SDKLog.d(TAG, "startShowCommunity:$communityName")
        if (callback == null) {
            SDKLog.i(TAG, "startShowCommunity: callback is null")
            return
        }
        if (communityName.isBlank()) {
            SDKLog.e(TAG, "startShowCommunity: community name is empty")
            callback.onFailure(
                ErrorCode.DATABASE_EXCEPTION.code,
                ErrorCode.DATABASE_EXCEPTION.message
            )
            return
        }
        if (GcinfoManager.getGcStorageVersion().toInt() >= 110201630) {
            // Any exception thrown by CommunityServiceProxy is reported through the callback.
            kotlin.runCatching {
                CommunityServiceProxy.startShowCommunity(activity, communityName)
            }.onSuccess {
                callback.onSuccess()
            }.onFailure { e ->
                callback.onFailure(
                    ErrorCode.DATA_EXCEPTION.code,
                    e.message ?: ErrorCode.DATA_EXCEPTION.message
                )
            }
        } else {
            callback.onFailure(
                ErrorCode.NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY.code,
                ErrorCode.NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY.message
            )
        }
    }

    /**
     * 支付上报消息
     */
    fun noticePayFinish(payStatus: Int, appId: String?, callback: APICallback?) {
        if (callback == null) {
            SDKLog.d(TAG, "noticePayFinish is null")
            return
        }
        // Unlike the null-callback case, a blank app id is reported to the caller as
        // DATABASE_EXCEPTION.
        if (appId.isNullOrBlank()) {
            SDKLog.d(TAG, "noticePayFinish is appId empty")
            callback.onFailure(
                ErrorCode.DATABASE_EXCEPTION.code,
                ErrorCode.DATABASE_EXCEPTION.message
            )
            return
        }
        // Success and failure from the game center reach the caller's callback; a null failure
        // message becomes an empty string.
        PaidObserver(UniversalListener(success = {
            SDKLog.d(TAG, "noticePayFinish is success")
            callback.onSuccess()
        }, failure = { errorCode, message ->
            callback.onFailure(errorCode, message ?: "")
        })).let {
            // Same trimming as the addiction list, and kept so ObserverStarter can register it
            // again.
            arrayOfPaidObservers.add(it)
            if (arrayOfPaidObservers.size >= MAX_OBSERVER_SIZE) {
                arrayOfPaidObservers.removeFirst()
            }
            GcinfoManager.getGamecenterClient().registerPaidObserver(it)
            it.init(payStatus, appId)
        }
        // Sent once the observer is set up, before any payment result has come back.
        GamecenterNoteClient.getInstance().sendMessage(
            PayFinishMessage(
                sResult = "接口已被调用",
                sContent = "",
                sType = "message"
            )
        )
    }

    /**
     * 上报游戏打点数据
     * @param data 游戏业务上报数据，可以自定义格式
     * @param tag 游戏业务上报数据，可以自定义格式
     * @return void
     */
    fun reportData(data: String?, tag: String?, callback: APICallback?) {
        SDKLog.d(TAG, "reportData")
        if (callback == null) {
            SDKLog.d(TAG, "reportData is null")
            return
        }
        // Older game center storage versions cannot take the report, so the caller fails at once.
        if (GcinfoManager.getGcStorageVersion().toInt() < 110102047) {
            SDKLog.d(TAG, "reportData is gcVersionNameUnableServer")
            callback.onFailure(ErrorCode.GC_VERSION_UNABLE_REPORT_DATA.code, "GC版本过低,无法上报")
            return
        }
        // Not kept in a list, so ObserverStarter never registers this observer again.
        StatisticsObserver(UniversalListener(success = {
            SDKLog.d(TAG, "reportData is success")
            callback.onSuccess()
        }, failure = { errorCode, message ->
            callback.onFailure(errorCode, message ?: "")
        })).let {
            GcinfoManager.getGamecenterClient().registerStatisticsObserver(it)
            it.reportData(data, tag)
        }
        // Sent right after the report is issued, before the observer has heard any result.
        GamecenterNoteClient.getInstance().sendMessage(ReportDataSuccessMessage())
    }

    /**
     * 消息上报
     */
    fun noticeData(data: String?, tag: String?, isDownloadScene: Boolean?, callback: APICallback?) {
        SDKLog.d(TAG, "noticeData$data  isDownloadScene is $isDownloadScene")
        if (callback == null) {
            SDKLog.d(TAG, "noticeData is null")
            return
        }
        // On success the caller is told first. A second report with GC_REPORT_DL_NOTICE then goes
        // out through a fresh observer with a default listener, so its outcome never reaches this
        // callback.
        AdsObserver(object : UniversalListener(success = {
            SDKLog.d(TAG, "noticeData is success")
            callback.onSuccess()
            reportInfoToGcService(
                data, tag, GC_REPORT_DL_NOTICE, AdsObserver(UniversalListener())
            )
        }, failure = { errorCode, message ->
            SDKLog.d(TAG, "noticeData is success $errorCode")
            callback.onFailure(errorCode, message ?: "data")
        }) {
            // Extra data from the game center is treated as a failure, with the data as its
            // message.
            override fun onExtData(result: String?) {
                SDKLog.d(TAG, "data is $result")
                callback.onFailure(ErrorCode.DATABASE_EXCEPTION.code, result ?: "data")
            }
        }).let {
            GcinfoManager.getGamecenterClient().registerAdsObserver(it)
            // Only a download scene sends the GC_REPORT_DL_ADS report. If the service refuses it,
            // the observer fails with GAME_STATE_NO_PRIVILEGE and the message below. Any other
            // value, null included, fails the caller at once.
            if (isDownloadScene == true) {
                reportInfoToGcService(
                    data,
                    tag,
                    GC_REPORT_DL_ADS,
                    it,
                    ErrorCode.GAME_STATE_NO_PRIVILEGE.code,
                    "方法上报只适用于广告下载场景主动触发频控"
                )
                return
            }
            callback.onFailure(
                ErrorCode.GAME_STATE_NO_PRIVILEGE.code,
                "方法上报只适用于广告下载场景主动触发频控"
            )
        }
    }

    /**
     * Any result other than DEFAULT_SUCCESS becomes observer.onFailure with failureCode and
     * message, so the observer's listener also hears when the request could not be dispatched.
     * With the defaults, the code is GC_VERSION_UNABLE_SERVER.
     */
    private fun reportInfoToGcService(
        data: String?,
        tag: String?,
        action: String,
        observer: AdsObserver,
        failureCode: Int = ErrorCode.GC_VERSION_UNABLE_SERVER.code,
        message: String = ErrorCode.GC_VERSION_UNABLE_SERVER.message
    ) {
        val result = GcinfoManager.reportInfoToGcService(
            data, tag, action, observer
        )
        if (result != ErrorCode.DEFAULT_SUCCESS) {
            observer.onFailure(failureCode, message)
        }
    }

    /**
     * Handles success-type messages from the note client by registering every kept addiction and
     * paid observer again. Observers created before the connection are therefore known to the
     * client.
     */
    private class ObserverStarter : SDKMessageHandler<MessageSuccessBean> {
        override val messageTypeFilter: String
            get() = GcMessage.SUCCESS_TYPE_PREFIX
        override val acceptMessageClass: Class<MessageSuccessBean>
            get() = MessageSuccessBean::class.java

        override fun handleMessage(message: MessageSuccessBean) {
            SDKLog.i(TAG, "gcjoin observer connected")
            arrayOfStartAddictionObservers.forEach {
                SDKLog.i(TAG, "register addiction observer")
                GcinfoManager.getGamecenterClient()
                    .registerAddictionObserver(it)
            }
            arrayOfPaidObservers.forEach {
                SDKLog.i(TAG, "register paid observer")
                GcinfoManager.getGamecenterClient().registerPaidObserver(it)
            }
        }
    }
}
