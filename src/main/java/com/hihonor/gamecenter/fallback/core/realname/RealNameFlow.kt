/*
 * Runs the real-name step for a session. It checks whether a logged-in user still needs
 * verification, shows the real-name dialog, RSA-encrypts and submits the ID number, and for minors
 * fetches the remaining play seconds into the session. It also shows the game-over and
 * game-time-over dialogs; the time-over dialog closes itself through a 30-second countdown running
 * on a ThreadPoolHelper thread. All dialogs, requests and reports go through the shared Session
 * (manager, api, dialogCallback, reporter). Errors from handleErrorCode and the game-end dialogs
 * reach only the listener field. If initRealName has not run, those errors are dropped, because
 * every call uses listener?.
 */
package com.hihonor.gamecenter.fallback.core.realname

import android.os.SystemClock
import android.text.TextUtils
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.bean.GetRealNameBeans
import com.hihonor.gamecenter.fallback.core.bean.GetRealNameReq
import com.hihonor.gamecenter.fallback.core.bean.GetRemainSeBean
import com.hihonor.gamecenter.fallback.core.bean.LoginRealNameActivityConfig
import com.hihonor.gamecenter.fallback.core.bean.RemainSeReq
import com.hihonor.gamecenter.fallback.core.bean.ToastShowBean
import com.hihonor.gamecenter.fallback.core.cons.HttpErrorCode
import com.hihonor.gamecenter.fallback.core.dialog.business.base.CommonDialog
import com.hihonor.gamecenter.fallback.core.utils.RsaUtils
import com.hihonor.gamecenter.fallback.core.utils.ThreadPoolHelper
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import sdk.util.ApiCallback2
import sdk.util.DeviceUtils2 as DeviceUtils
import dialog.DialogActionListener
import listener.ConfirmListener
import dialog.SubmitCallback
import dialog.SubmitResultListener
import java.util.concurrent.Future
import kotlin.jvm.internal.Ref
import config.ResponseCallback
import session.Session

/**
 * 实名流程
 */
class RealNameFlow(private val session: Session) {

    /**
     * Besides logging here, the nested ActivityConfigCallback reads this tag through its
     * realNameFlow reference.
     */
    private val tag: String = "s_c_67hnr"
    // The init chain's real-name step; RealNameIntercept sets it before the check.
    var listener: RealNameErrorCallback? = null
    /**
     * showGameEndDialog and stopCountdown write this value, while the task from startCountdown
     * decrements it on a pool thread. Volatile makes each write visible across those threads.
     */
    @Volatile
    private var countdownTime = 0
    /**
     * Holds the running countdown task so that stopCountdown can interrupt it; the value is null
     * when no countdown is active.
     */
    private var countdownFuture: Future<Any>? = null

    fun resetSession() {
        session.manager.reset()
    }

    fun getSession(): Session {
        return session
    }

    /**
     * cancel(true) interrupts the task while it sleeps, and its catch block then breaks the loop.
     * Setting the time to 0 also ends the loop at its next check, even if the interrupt arrives
     * between sleeps.
     */
    private fun stopCountdown() {
        countdownFuture?.cancel(true)
        countdownFuture = null
        countdownTime = 0
    }

    private val loginConfig: LoginRealNameActivityConfig?
        get() {
            // A Ref.ObjectRef is used so that the separate callback object can write the value
            // that this getter then reads.
            val config = Ref.ObjectRef<LoginRealNameActivityConfig>()
            // The getter returns the config only if getActivityConfigData answers before it
            // returns. If it answers later, this read gets null, and the activity code is then
            // reported as "".
            session.dialogCallback.getActivityConfigData(ActivityConfigCallback(config, this))
            return config.element
        }

    /**
     * 登录后检查实名
     */
    fun checkRealNameRequired(callback: RealNameStateListener) {
        // Only a deviceId equal to "CN" can lead to verification or the remaining-time fetch;
        // every other value ends with onDismissed and sends no report.
        if (TextUtils.equals("CN", session.deviceId)) { // 是否大陆
            if (session.isRealName()) {
                // Clears any earlier remaining time. For a minor, playRemainSoundPre overwrites it
                // once the answer arrives; on an error or empty data it stays 0.
                session.startTime = 0
                if (session.isFinished()) { // 是否成年
                    callback.onDismissed()
                    session.reporter.reportLoginError(1, 0, null)
                } else {
                    //需要掉起剩余时长托底页
                    playRemainSoundPre(callback)
                    // The report is sent at once, before the remaining-seconds request answers.
                    // callback.onDismissed comes later, and only if that answer carries data.
                    session.reporter.reportLoginError(1, 0, null)
                }
            } else {
                if (!DeviceUtils.isOverseas) { // 是否中国
                    // An unverified user on a non-overseas device gets onSuccess. An unverified
                    // overseas user gets onDismissed and no report.
                    callback.onSuccess()
                    session.reporter.reportLoginError(0, 0, null)
                } else {
                    callback.onDismissed()
                }
            }
        } else {
            callback.onDismissed()
        }
    }

    /**
     * 服务器返回失败
     * @param errorCloud 错误码
     * @param message 错误消息
     */
    private fun reportFailure(errorCloud: Int, message: String) {
        // Puts the message into the submit dialog, and always reports an API error for the
        // authorize path. The error code is reported a second time only if HttpErrorCode does not
        // list it. The empty-input case in submitRealName arrives here with ErrorCode.DEFAULT and
        // "".
        session.manager.updateSubmitResult(message)
        session.reporter.reportApiError(errorCloud.toString(), "/game/union/sdk/v2/user/real/authorize", message)
        if (!HttpErrorCode.contains(errorCloud)) {
            session.reporter.reportErrorCode(errorCloud, message)
        }
    }

    /**
     * 拉取剩余时间
     */
    private fun playRemainSound(callback: RealNameErrorCallback?) {
        // Used after a successful submission for users who are not adults. The callback receives
        // onSuccess only when data is present; failures go to handleErrorCode and the listener
        // instead.
        session.api.fetchRemainSe(RemainSeReq(session.appNameValue), object : ApiCallback2<GetRemainSeBean> {
            override fun onFail(errorCode: Int, message: String) {
                SDKLog.i(tag, "playRemainSe message:$message")
                handleErrorCode(errorCode, message)
            }

            override fun onSuccess(resultBean: GetRemainSeBean) {
                SDKLog.d(tag, "playRemainSe onSuccess")
                val data = resultBean.data
                if (data != null) {
                    // bindTime records when remainSeconds was received, on the uptime clock (which
                    // does not count deep sleep). startTime is stored next to it, and a null
                    // remainSeconds counts as 0.
                    session.bindTime = SystemClock.uptimeMillis()
                    session.startTime = data.remainSeconds ?: 0L
                    SDKLog.d(tag, "playRemainSe onSuccess：" + session.getRemainTime())
                    callback?.onSuccess()
                } else {
                    SDKLog.i(tag, "playRemainSe onSuccess:resultBean is null")
                }
            }
        })
    }

    /**
     * 剩余时长托底页判断
     */
    private fun playRemainSoundPre(callback: RealNameStateListener?) {
        // Unlike playRemainSound, this path asks dialogCallback rather than api and does not set
        // bindTime. Its errors go to the listener field, which checkRealNameRequired does not set.
        session.dialogCallback.requestRemainSeconds(object : ResponseCallback<GetRemainSeBean> {
            override fun onError(failureCause: Int, message: String) {
                SDKLog.i(tag, "playRemainSePre message:$message")
                handleErrorCode(failureCause, message)
            }

            override fun onSuccess(responseBody: GetRemainSeBean) {
                SDKLog.d(tag, "playRemainSePre onSuccess")
                val data = responseBody.data
                if (data != null) {
                    session.startTime = data.remainSeconds ?: 0L
                    callback?.onDismissed()
                } else {
                    SDKLog.i(tag, "playRemainSePre onSuccess:resultBean is null")
                }
            }
        })
    }

    /**
     * 初始化
     */
    fun initRealName(callback: RealNameErrorCallback) {
        // Stored so that later errors from handleErrorCode and the game-end dialogs reach this
        // caller. Each call, including the re-entry from RealNameDialogCallback.confirm, replaces
        // the earlier listener.
        listener = callback
        session.manager.showRealNameDialog(object : SubmitCallback {
            override fun onSubmit(name: String?, idCard: String?, submitResultListener: SubmitResultListener?) {
                // Submission happens only when both fields are non-null. The name is sent as
                // typed, and only the ID number is encrypted.
                if (idCard != null && name != null) {
                    // The RSA public key is read from a string resource through ResourceUtil; this
                    // uses the appContext property instead of getAppContext().
                    val realIdNumber = RsaUtils.encryptWithRsa(idCard, AppContextHolder.appContext.getString(
                        ResourceUtil.getStringId(
                            AppContextHolder.appContext,
                            "game_sdk_public_key",
                            R.string.game_sdk_public_key
                        ))
                    )
                    submitRealName(realIdNumber, name, submitResultListener, callback)
                }
            }

            override fun onResult(result: Int) {
                // State 2 is checked before result, so in that state every result ends as a cancel
                // with "mode realName is cancel". Result values other than 1 and 2 do nothing.
                if (session.getState() == 2) {
                    session.setUserClick(false)
                    callback.onError(ErrorCode.REAL_NAME_INIT_CANCEL.code, "mode realName is cancel")
                } else if (result == 1) {
                    // Result 1 opens the guide dialog. Confirming it calls initRealName again, and
                    // cancelling it clears the real-name state.
                    session.manager.showRealNameGuideDialog(RealNameDialogCallback(this@RealNameFlow, callback))
                } else if (result == 2) {
                    callback.onError(ErrorCode.REAL_NAME_INIT_CANCEL.code, "realName is cancel")
                }
            }
        })
    }

    /**
     *  实名提交
     */
    fun submitRealName(
        idNumber: String,
        realName: String,
        submitResultListener: SubmitResultListener?,
        errorCallback: RealNameErrorCallback
    ) {
        // The early return happens only when both values are empty; if just one is empty, the
        // request is still sent.
        if (TextUtils.isEmpty(idNumber) && TextUtils.isEmpty(realName)) {
            SDKLog.e(tag, "Please set the idNumber and realName!")
            // onFinished(true) is passed on every path, including the failure ones, before
            // anything is reported.
            submitResultListener?.onFinished(true)
            reportFailure(ErrorCode.DEFAULT.code, "")
            return
        }
        val reqBean = GetRealNameReq().apply {
            this.idNumber = idNumber
            this.realName = realName
        }
        session.api.fetchRealName(reqBean, object : ApiCallback2<GetRealNameBeans> {
            override fun onFail(errorCode: Int, message: String) {
                SDKLog.d(tag, "realNameAu onFail")
                submitResultListener?.onFinished(true)
                reportFailure(errorCode, message)
            }

            override fun onSuccess(resultBean: GetRealNameBeans) {
                SDKLog.d(tag, "realNameAu onSuccess")
                submitResultListener?.onFinished(true)
                handleRealNameSuccess(resultBean, errorCallback)
            }
        })
    }

    private fun handleRealNameSuccess(
        resultBean: GetRealNameBeans,
        errorCallback: RealNameErrorCallback
    ) {
        session.manager.updateSubmitResult("success")
        val userInfo = resultBean.data
        // A null hasRealName or isAdult counts as false. A null data block sets both flags to
        // true, so the user is treated as an adult and errorCallback.onSuccess runs at once.
        if (userInfo != null) {
            session.setForceExit(userInfo.hasRealName ?: false)
            session.setFinished(userInfo.isAdult ?: false)
        } else {
            session.setForceExit(true)
            session.setFinished(true)
        }
        // 解析返回值
        handleActivityInfo(userInfo)
        // For a minor, errorCallback.onSuccess waits for playRemainSound and is called only if its
        // answer has data. An adult gets onSuccess right away.
        if (!session.isFinished()) {
            playRemainSound(errorCallback)
        } else {
            errorCallback.onSuccess()
        }
        // This mirrors onResult, which sets the user-click flag to false in state 2; after a
        // successful submission it is set to true.
        if (session.getState() == 2) {
            session.setUserClick(true)
        }
        session.reporter.reportErrorCode()
    }

    /**
     * 解析实名活动结果并设置提示信息
     */
    private fun handleActivityInfo(userInfo: GetRealNameBeans.GetRelInfo?) {
        // The config is read once, before any branch is taken, so both report calls use the same
        // snapshot; with no config the activity code is "".
        val loginRealNameActivity = loginConfig
        var isShowDialog = false
        val toastBean = ToastShowBean()
        if (userInfo != null) {
            val activityBean = userInfo.realActivityRet
            if (activityBean != null) {
                // Result 1 reports 0 whether or not tips exist, but only non-empty tips switch the
                // flag to attend_activity_action. Result 2 reports 1. Any other value, or null,
                // sends no report.
                when (activityBean.grantPrizeResult) {
                    1 -> {
                        SDKLog.i(tag, "attendActivityAction success")
                        if (!activityBean.tips.isNullOrEmpty()) {
                            isShowDialog = true
                            toastBean.tips = activityBean.tips
                        }
                        session.reporter.reportActionError(loginRealNameActivity?.activityCode ?: "", 0, "")
                    }
                    2 -> {
                        SDKLog.i(tag, "attendActivityAction failed")
                        session.reporter.reportActionError(loginRealNameActivity?.activityCode ?: "", 1, "")
                    }
                }
            } else {
                SDKLog.i(tag, "attendActivityAction  activityBean.realActivityRet is null")
            }
        } else {
            SDKLog.i(tag, "attendActivityAction data is null")
        }
        if (isShowDialog) {
            toastBean.flag = "attend_activity_action"
        } else {
            toastBean.flag = "authentication_complete"
        }
        // The toast bean is replaced on every call, including when data or realActivityRet is
        // null; in those cases it carries the authentication_complete flag.
        session.toastBean = toastBean
    }

    /**
     * 退出倒计时相关UI显示逻辑
     */
    private fun handleErrorCode(errorCode: Int, message: String) {
        // For 7004 and 7018 the listener is told only after the user clicks dismiss. Any other code
        // is reported at once, e.g. "<message>,error code:500".
        when (errorCode) {
            7004 -> {
                // Only id 1 is used here, so the game-over dialog shows without a countdown and
                // with isCallback left at true.
                showGameEndDialog(1)
            }
            7018 -> {
                // The lambda runs only when the user confirms. Cancelling reopens the dialog, so
                // the listener waits until a confirm happens.
                showAgeLimitedDialog(message) {
                    listener?.onError(ErrorCode.UNDERAGE_NOT_GAME_PERIOD.code, ErrorCode.UNDERAGE_NOT_GAME_PERIOD.message)
                    session.getPlayState().setState("0")
                }
            }
            else -> {
                val builder = StringBuilder()
                builder.append(ErrorCode.GAME_STATE_FAILED.message).append(",error code:").append(errorCode)
                listener?.onError(ErrorCode.GAME_STATE_FAILED.code, builder.toString())
            }
        }
    }

    /**
     * 未成年人不在可游戏时段提示
     *  @param ageLimitMessage 年龄限制消息
     *  @param actionListener 动作监听器
     */
    private fun showAgeLimitedDialog(
        ageLimitMessage: String,
        actionListener: () -> Unit
    ) {
        // The popup report "42" is sent every time the dialog is shown, including each reshow
        // after a cancel. A confirm adds type "1", and a cancel adds type "4".
        session.reporter.reportPopupClick("42")
        session.manager.showAgeLimitedDialog(ageLimitMessage, object : DialogActionListener {
            override fun onConfirm(dialog: CommonDialog) {
                SDKLog.i(tag, "showAgeLimitedDialog is click dismiss")
                session.reporter.reportPopupClickType("42", "1")
                dialog.dismissImmediately()
                actionListener.invoke()
            }

            override fun onClose() {
                SDKLog.i(tag, "showAgeLimitedDialog negative")
            }

            override fun onCancel() {
                SDKLog.i(tag, "showAgeLimitedDialog is not click dismiss")
                session.reporter.reportPopupClickType("42", "4")
                // The dialog comes back with the same message and action until it is confirmed;
                // onClose only logs.
                showAgeLimitedDialog(ageLimitMessage, actionListener)
            }
        })
    }

    /**
     * 显示游戏结束
     * @param id 游戏结束类型
     * @param isCallback 是否回调
     */
    fun showGameEndDialog(
        id: Int,
        isCallback: Boolean = true,
        errorCallback: RealNameCallback? = null,
        isNeedCloseDialog: Boolean = false
    ) {
        // Id 1 shows the game-over dialog with no countdown. Any other id shows the time-over
        // dialog and starts a 30-second countdown. errorCallback is used only in that second
        // branch.
        if (id == 1) {
            // This event is reported again on every reshow after a cancel, because
            // isNeedCloseDialog is not checked in this branch.
            session.reporter.reportSettingEvent()
            session.manager.showGameOverDialog(object : DialogActionListener {
                override fun onConfirm(dialog: CommonDialog) {
                    SDKLog.i(tag, "showGameOverDialog is click dismiss")
                    session.reporter.reportResultCheck("1")
                    if (isCallback) {
                        listener?.onError(ErrorCode.UNDERAGE_NOT_GAME_PERIOD.code, ErrorCode.UNDERAGE_NOT_GAME_PERIOD.message)
                    }
                    dialog.dismissImmediately()
                    session.getPlayState().setState("0")
                }

                override fun onClose() {
                }

                override fun onCancel() {
                    SDKLog.i(tag, "showGameOverDialog is not click dismiss")
                    showGameEndDialog(id, isCallback, errorCallback, true)
                }
            })
        } else {
            // isNeedCloseDialog is true only on reshows after a cancel, so the exposure report is
            // sent once for the first showing.
            if (!isNeedCloseDialog) {
                session.reporter.reportCheckChoiceExposure()
            }
            SDKLog.i(tag, "showGameTimeOverDialog isCallback=$isCallback")
            session.manager.showGameTimeOverDialog(object : DialogActionListener {
                override fun onConfirm(dialog: CommonDialog) {
                    SDKLog.i(tag, "showGameTimeOverDialog is click dismiss")
                    session.reporter.reportCheckChoice()
                    if (isCallback) {
                        listener?.onError(ErrorCode.UNDERAGE_NOT_GAME_PERIOD.code, ErrorCode.UNDERAGE_NOT_GAME_PERIOD.message)
                    }
                    dialog.dismissImmediately()
                    errorCallback?.onSuccess()
                    session.getPlayState().setState("0")
                    stopCountdown()
                }

                override fun onClose() {
                }

                override fun onCancel() {
                    SDKLog.i(tag, "showGameTimeOverDialog is not click dismiss")
                    // The old countdown is stopped before the reshow, and the reshow sets a fresh
                    // 30 seconds, so each cancel restarts the full wait.
                    stopCountdown()
                    showGameEndDialog(id, isCallback, errorCallback, true)
                }
            })
            // This must be set before startCountdown, because the loop exits at once while the
            // value is 0.
            countdownTime = COUNTDOWN_SECONDS
            startCountdown(object : RealNameCallback {
                // This runs on the pool thread when the countdown reaches 0 and has the same
                // effects as a confirm, apart from dismissing the dialog. stopCountdown interrupts
                // the current thread here, but the loop has already reached 0 and ends.
                override fun onSuccess() {
                    stopCountdown()
                    if (isCallback) {
                        listener?.onError(ErrorCode.UNDERAGE_NOT_GAME_PERIOD.code, ErrorCode.UNDERAGE_NOT_GAME_PERIOD.message)
                    }
                    session.getPlayState().setState("0")
                    errorCallback?.onSuccess()
                    SDKLog.i(tag, "closeGameOverDialog")
                }
            })
        }
    }

    private fun startCountdown(callback: RealNameCallback) {
        countdownFuture = ThreadPoolHelper.submit {
            // Trace from 30: each pass decrements first and then sleeps, so the 30th pass takes
            // the value from 1 to 0. It then sleeps, and the callback fires roughly 30 seconds
            // after the start.
            while (countdownTime > 0 && !Thread.currentThread().isInterrupted) {
                countdownTime--
                try {
                    SDKLog.d(tag, "submitTask countdownTime countdownTime=$countdownTime")
                    Thread.sleep(1000)
                    // The callback is reached only after a full sleep. If stopCountdown interrupts
                    // a sleep, the exception is caught, the callback is skipped and the loop ends.
                    if (countdownTime == 0) {
                        callback.onSuccess()
                    }
                } catch (e: InterruptedException) {
                    SDKLog.e(tag, "closeGameOverDialog error -> ${e.message}")
                    break
                }
            }
        }
    }

    companion object {

        /**
         * 游戏时长结束弹窗自动关闭的倒计时秒数
         */
        private const val COUNTDOWN_SECONDS = 30

    }

    /**
     * Bridges the guide dialog back into the flow: confirming reopens the real-name dialog with
     * the same callback, which becomes the listener again.
     */
    class RealNameDialogCallback(
        private val realNameFlow: RealNameFlow,
        private val callback: RealNameErrorCallback
    ) : ConfirmListener {
        override fun confirm() {
            // Goes back through initRealName instead of submitting directly, so the whole dialog
            // round, including the state 2 check, runs again.
            realNameFlow.initRealName(callback)
        }

        /**
         * Cancelling clears both the ticket and the code to empty strings, sets the state's status
         * to "1" and ends the real-name step as cancelled.
         */
        override fun cancel() {
            realNameFlow.session.getRealNameState().updateRealNameTicket("")
            realNameFlow.session.getRealNameState().updateRealNameCode("")
            realNameFlow.session.getRealNameState().updateStatus("1")
            callback.onError(ErrorCode.REAL_NAME_INIT_CANCEL.code, "realName is cancel")
        }
    }

    // Stores the fetched activity config into the shared reference of the caller.
    class ActivityConfigCallback(
        private val activityConfig: Ref.ObjectRef<LoginRealNameActivityConfig>,
        private val realNameFlow: RealNameFlow
    ) :
        ResponseCallback<LoginRealNameActivityConfig> {

        override fun onSuccess(t: LoginRealNameActivityConfig) {
            // This write is visible to the loginConfig getter only if it happens before the getter
            // returns.
            activityConfig.element = t
            SDKLog.i(realNameFlow.tag, "getActivityConfigData onSuccess")
        }

        /**
         * The reference is left unset on error, so loginConfig yields null and the activity code
         * is reported as "".
         */
        override fun onError(code: Int, message: String) {
            SDKLog.i(
                realNameFlow.tag,
                "getActivityConfigData onFail code=$code message=$message"
            )
        }
    }
}
