/*
 * Forwards requests from this process to the core service as typed messages and routes each reply
 * back to the caller. Every request method builds a bean, wraps it with
 * MessageUtil.createCoreMessage under one of the keys in the companion object, attaches failure
 * and success handlers (and sometimes a cancel handler) in an ApiCall, and passes it to send. send
 * hands the call to the shared SessionConnection. Results reach callers only through those
 * handlers, as callbacks, listeners or a Session, never as return values. Alongside this, the
 * class keeps a few volatile strings that the state setters overwrite.
 */
package com.hihonor.gamecenter.fallback.core

import android.content.Intent
import app.listener.HonorLoginListener
import com.hihonor.gamecenter.fallback.core.service.SessionConnection
import com.hihonor.gamecenter.fallback.core.utils.ThreadPoolHelper
import com.hihonor.gamecenter.gamesdk.common.framework.ApiCall
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.Constants
import com.hihonor.gamecenter.gamesdk.common.framework.data.DialogActivityBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.GetLoginResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.HonorLoginResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.InstallPackageBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.JumpMarketDetailBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageBooleanBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.PreferenceBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.StartDownloadBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.ToastBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import session.Session

/**
 * All requests leave through this one connection; the class keeps no queue or retry of its own.
 */
class ApiManager(private val connection: SessionConnection) {

    /**
     * The value's runtime type picks which PreferenceBean field is filled, so
     * putPreferenceData("k", 3L) fills valueLong. A Double such as 3.0 falls to the else branch
     * and throws IllegalArgumentException before any message is built. Success and failure are
     * only logged, so the caller gets no confirmation that the value was stored.
     */
    fun <T> putPreferenceData(key: String, data: T) {
        val bean = when(data) {
            is Long -> PreferenceBean(key = key, valueLong = data)
            is String -> PreferenceBean(key = key, valueString = data)
            is Int -> PreferenceBean(key = key, valueInt = data)
            is Boolean -> PreferenceBean(key = key, valueBoolean = data)
            is Float -> PreferenceBean(key = key, valueFloat = data)
            else -> throw IllegalArgumentException("putPreferenceData This type of data cannot be saved!")
        }

        val message = MessageUtil.createCoreMessage(AppContextHolder.appContext, MESSAGE_PUT_PREFERENCE,
            bean)

        val apiCall = ApiCall(message, onFailure = { error: ApiException ->
            SDKLog.d(TAG, "putPreferenceData onFailure $error")
        }, onSuccess = { result: MessageStringBean ->
            SDKLog.d(TAG, "putPreferenceData onSuccess")
        })

        send(apiCall)
    }

    /**
     * defaultValue has two roles: its runtime type picks which default field the request carries,
     * and its type is what the reply is cast to. For example, getPreferenceData("k", 0) sends
     * defaultInt = 0. Unsupported types throw the same way as in putPreferenceData.
     */
    fun <T> getPreferenceData(key: String, defaultValue: T, onResult: (T) -> Unit) {

        val bean = when(defaultValue) {
            is Long -> PreferenceBean(key = key, defaultLong = defaultValue)
            is String -> PreferenceBean(key = key, defaultString = defaultValue)
            is Int -> PreferenceBean(key = key, defaultInt = defaultValue)
            is Boolean -> PreferenceBean(key = key, defaultBoolean = defaultValue)
            is Float -> PreferenceBean(key = key, defaultFloat = defaultValue)
            else -> throw IllegalArgumentException("getPreferenceData This type of data cannot be saved!")
        }

        val message = MessageUtil.createCoreMessage(AppContextHolder.appContext, MESSAGE_GET_PREFERENCE,
            bean)

        // On success the reply is read as the first non-null of valueLong, valueString, valueInt,
        // valueBoolean and valueFloat, in that order, and cast unchecked to T. On failure only a
        // log line is written and onResult is not called.
        val apiCall = ApiCall(message, onFailure = { error: ApiException ->
            SDKLog.d(TAG, "getPreferenceData onFailure $error")
        }, onSuccess = { result: PreferenceBean ->
            SDKLog.d(TAG, "putPreferenceData onSuccess")
            onResult((result.valueLong ?: result.valueString ?: result.valueInt ?: result.valueBoolean ?: result.valueFloat) as T)

        })

        send(apiCall)
    }

    /**
     * Only failures are logged; the success handler ignores the reply entirely.
     */
    fun startDialogActivity(bean: DialogActivityBean) {
        val message = MessageUtil.createCoreMessage(AppContextHolder.appContext,
            MESSAGE_START_DIALOG_ACTIVITY, bean)
        val apiCall = ApiCall(message, onFailure = { error: ApiException ->
            SDKLog.d(TAG, error.toString())
        }, onSuccess = { result: Any ->
        })
        send(apiCall)
    }

    /**
     * Each handler answers the caller with a Boolean: false on failure or cancel, otherwise the
     * flag carried in the core's MessageBooleanBean. The request payload is an empty
     * MessageStringBean.
     */
    fun runOnVisible(onResult: (Boolean) -> Unit) {
        val message = MessageUtil.createCoreMessage(AppContextHolder.appContext, MESSAGE_RUN_ON_VISIBLE,
            MessageStringBean(""))
        val apiCall = ApiCall(message, onFailure = { error: ApiException ->
            SDKLog.d(TAG, "runOnVisible onFailure $error")
            onResult(false)
        }, onCancel = {
            onResult(false)
        }, onSuccess = { result: MessageBooleanBean ->
            SDKLog.d(TAG, "runOnVisible onSuccess ${result.message}")
            onResult(result.message)
        })
        send(apiCall)
    }

    /**
     * The download outcome is only logged; nothing is reported back to the caller.
     */
    fun startDownload(bean: StartDownloadBean) {
        val message = MessageUtil.createCoreMessage(AppContextHolder.appContext, MESSAGE_START_DOWNLOAD, bean)
        val apiCall = ApiCall(message, onFailure = { error: ApiException ->
            SDKLog.d(TAG, "startDownload onFailure $error")
        }, onSuccess = { result: MessageStringBean ->
            SDKLog.d(TAG, "startDownload onSuccess $result")
        })
        send(apiCall)
    }

    /**
     * The install outcome is only logged; the caller gets no result.
     */
    fun installPackageNormal(bean: InstallPackageBean) {
        val message = MessageUtil.createCoreMessage(AppContextHolder.appContext, MESSAGE_INSTALL_PACKAGE_NORMAL,
            bean)
        val apiCall = ApiCall(message, onFailure = { error: ApiException ->
            SDKLog.d(TAG, "installPackageNormal onFailure $error")
        }, onSuccess = { result: MessageStringBean ->
            SDKLog.d(TAG, "installPackageNormal onSuccess $result")
        })
        send(apiCall)
    }

    /**
     * Both handlers are empty, so neither outcome is logged or passed on.
     */
    fun jumpMarketDetail(bean: JumpMarketDetailBean) {
        val message = MessageUtil.createCoreMessage(AppContextHolder.appContext, MESSAGE_APP_MARKET_DETAIL_JUMP,
            bean)
        val apiCall = ApiCall(message, onFailure = { error: ApiException ->
        }, onSuccess = { result: MessageStringBean ->
        })
        send(apiCall)
    }

    /**
     * The reply routing matches loginHonorAccount; the two differ in the message key they send,
     * and login also logs its success.
     */
    fun openHonorAccount(bean: GetLoginResultBean, listener: HonorLoginListener) {
        val message = MessageUtil.createCoreMessage(AppContextHolder.appContext, MESSAGE_OPEN_HONOR_ACCOUNT,
            bean)
        // Success reaches the listener's onEvent, failure its onStatus.
        val apiCall = ApiCall(message, onFailure = { error: ApiException ->
            listener.onStatus(error.errorCode, error.message)
        }, onSuccess = { result: HonorLoginResultBean ->
            listener.onEvent(result.openId, result.authorizationCode, result.loginType)
        })
        send(apiCall)
    }

    /**
     * The string goes out unchanged inside a MessageStringBean; its contents are not checked here.
     */
    fun saveExitDialogData(exitGameDateResultBean: String) {
        val dialogDataBean = MessageStringBean(exitGameDateResultBean)
        val message = MessageUtil.createCoreMessage(AppContextHolder.appContext,
            MESSAGE_SAVE_EXIT_DIALOG_DATA, dialogDataBean)
        val apiCall = ApiCall(message, onFailure = { error: ApiException ->
            SDKLog.d(TAG, "toSaveExitData onFailure $error")
        }, onSuccess = { result: MessageStringBean ->
            SDKLog.d(TAG, "toSaveExitData onSuccess")
        })
        send(apiCall)
    }

    /**
     * The result is delivered through the listener rather than returned: failure passes the
     * error's code and message to onStatus, and success passes openId, authorizationCode and
     * loginType to onEvent.
     */
    fun loginHonorAccount(bean: GetLoginResultBean, listener: HonorLoginListener) {
        val message = MessageUtil.createCoreMessage(AppContextHolder.appContext, MESSAGE_LOGIN_HONOR_ACCOUNT,
            bean)
        val apiCall = ApiCall(message, onFailure = { error: ApiException ->
            listener.onStatus(error.errorCode, error.message)
        }, onSuccess = { result: HonorLoginResultBean ->
            SDKLog.d(TAG, "getHonorLoginResult onSuccess $result")
            listener.onEvent(result.openId, result.authorizationCode, result.loginType)

        })
        send(apiCall)
    }

    /**
     * The Session gets finishAll on failure or cancel, and onSuccess with the reply string only on
     * success. A caller therefore sees one of these outcomes per reply, not both. The request
     * carries an empty MessageStringBean as its payload.
     */
    fun getTrackingInfo(session: Session) {
        SDKLog.d(TAG, "getSDKMMSTrackInfo start ")
        val getTrackingInfoBean = MessageStringBean("")
        val message = MessageUtil.createCoreMessage(AppContextHolder.appContext, MESSAGE_GET_TRACKING_INFO,
            getTrackingInfoBean)
        val apiCall = ApiCall(message, onFailure = { error: ApiException ->
            SDKLog.d(TAG, "getSDKMMSTrackInfo onFailure $error")
            session.finishAll()
        }, onCancel = {
            SDKLog.d(TAG, "getSDKMMSTrackInfo onCanceled ")
            session.finishAll()
        }, onSuccess = { result: MessageStringBean ->
            session.onSuccess(result.message)
        })
        send(apiCall)
    }

    /**
     * onResult defaults to a no-op, so callers may omit it. It receives true only when the core
     * reports success, and false on failure or cancel. The reply content is used only for logging.
     */
    fun showToast(toastBean: ToastBean, onResult: (Boolean) -> Unit = { _ ->}) {
        val message = MessageUtil.createCoreMessage(AppContextHolder.appContext, MESSAGE_SHOW_TOAST,
            toastBean)
        val apiCall = ApiCall(message, onFailure = { error: ApiException ->
            SDKLog.d(TAG, "showToast onFailure $error")
            onResult(false)
        }, onCancel = {
            onResult(false)
        }, onSuccess = { result: MessageStringBean ->
            SDKLog.d(TAG, "showToast onSuccess $result")
            onResult(true)
        })
        send(apiCall)
    }

    /**
     * killProcess is posted on ThreadPoolHelper and runs after
     * Constants.DELAY_NOTIFY_SDK_KILL_PROCESS_DURATION. The type string is passed through
     * unchanged as the process name.
     */
    fun killProcessLater(type: String) {
        ThreadPoolHelper.postDelayed({
            killProcess(type)
        }, Constants.DELAY_NOTIFY_SDK_KILL_PROCESS_DURATION)
    }

    /**
     * This method is private and reached only through killProcessLater, so every kill request is
     * sent after that delay.
     */
    private fun killProcess(processName: String) {
        val bean = MessageStringBean(processName)
        val message = MessageUtil.createCoreMessage(AppContextHolder.appContext, MESSAGE_KILL_PROCESS, bean)
        val apiCall = ApiCall(message, onFailure = { error: ApiException ->
            SDKLog.d(TAG, "killProcess onFailure $error")
        }, onSuccess = { result: MessageStringBean ->
            SDKLog.d(TAG, "killProcess onSuccess")
        })
        send(apiCall)
    }

    /**
     * The Intent itself becomes the message payload rather than being started in this process. The
     * result is only logged.
     */
    fun intentStartActivity(intent: Intent) {
        val message = MessageUtil.createCoreMessage(AppContextHolder.appContext,
            MESSAGE_INTENT_START_ACTIVITY, intent)
        val apiCall = ApiCall(message, onFailure = { error: ApiException ->
            SDKLog.d(TAG, "intentStartActivity onFailure:${error.toString()}")
        }, onSuccess = { result: MessageStringBean ->
            SDKLog.d(TAG, "intentStartActivity onSuccess:${result.message.toString()}")
        })
        send(apiCall)
    }


    // The session's play state ("0" = stopped), login status ("0" = logged out) and real-name
    // state (status "1" = cancelled, with its ticket and code) as the core last set them.
    @Volatile private var playState = ""
    @Volatile private var loginState = ""
    @Volatile private var realNameStatus = ""
    @Volatile private var realNameTicket = ""
    @Volatile private var realNameCode = ""

    /**
     * Each setter only overwrites its one field; none sends a message or checks the value.
     */
    fun setState(state: String) { playState = state }
    fun setLoginStatus(status: String) { loginState = status }
    fun updateStatus(status: String) { realNameStatus = status }
    fun updateRealNameTicket(ticket: String) { realNameTicket = ticket }
    fun updateRealNameCode(code: String) { realNameCode = code }

    /**
     * send is generic over the reply type, so each ApiCall keeps its own typed success handler.
     * Every request in the class passes through this single point to connection.onServiceDied.
     */
    private fun <Result> send(apiCall: ApiCall<Result>) {
        connection.onServiceDied(apiCall)
    }

    /**
     * Each key tags one request type in createCoreMessage, and every request method uses its own
     * key. A key must stay paired with the bean type its method sends.
     */
    companion object {
        private const val TAG = "ApiManager"
        private const val MESSAGE_SAVE_EXIT_DIALOG_DATA = "client_save_exit_dialog_data"
        private const val MESSAGE_START_DIALOG_ACTIVITY = "client_start_dialog_activity"
        private const val MESSAGE_LOGIN_HONOR_ACCOUNT = "client_login_honor_account"
        private const val MESSAGE_OPEN_HONOR_ACCOUNT = "client_open_honor_account"
        private const val MESSAGE_START_DOWNLOAD = "client_start_download"
        private const val MESSAGE_RUN_ON_VISIBLE = "client_run_on_visible"
        private const val MESSAGE_PUT_PREFERENCE = "client_put_sp"
        private const val MESSAGE_GET_PREFERENCE = "client_get_sp"
        private const val MESSAGE_INSTALL_PACKAGE_NORMAL = "client_install_package_normal"
        private const val MESSAGE_APP_MARKET_DETAIL_JUMP = "client_app_market_detail_jump"
        private const val MESSAGE_GET_TRACKING_INFO = "client_get_tracking_info"
        private const val MESSAGE_INTENT_START_ACTIVITY = "client_intent_start_activity"
        private const val MESSAGE_SHOW_TOAST = "client_show_toast"
        private const val MESSAGE_KILL_PROCESS = "client_kill_process"
    }

}
