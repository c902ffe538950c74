/*
 * Runs the sign-in step of an init sequence: it signs in to the Honor account through the
 * session's API manager, checks the game session with the returned author token, then fetches
 * login host data and runs the callback given to proceed once that data is stored. Some failures
 * loop back into loginHonorAccount: redirect code 7019, retryable codes, or a user confirming the
 * retry dialog. Others end in initCallback.failInit with a mapped ErrorCode, a login dialog, or a
 * delayed process kill. Two counters, redirectCount and loginTryNum, cap the loops, and startTime,
 * set in proceed, is the base for the reported load time.
 */
package intercept

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import com.hihonor.cloudservice.support.account.HonorIdSignInManager
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.bean.GetLoginHostBean
import com.hihonor.gamecenter.fallback.core.utils.ThreadPoolHelper
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.common.framework.data.GetLoginResultBean
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.SdkPreferences
import app.listener.HonorLoginListener
import config.RefreshCallback
import config.ResponseCallback
import listener.ConfirmListener
import init.ChainInterceptor
import sdk.login.account.LoginManager
import session.Session
import java.io.IOException

class LoginIntercept(session: Session) : ChainInterceptor(session) {

    private val currentSession = session
    /**
     * Counts the retries made by retryLogin for this instance. Nothing in this class resets it, so
     * the limit of three covers all retries together, not each login attempt.
     */
    private var loginTryNum = 0 //登录尝试次数
    /**
     * Elapsed-realtime mark taken in proceed; requestLoginData subtracts it from the current time
     * to report how long login took.
     */
    var startTime: Long = 0
        private set

    private val maxLoginTryNum = 3//最大登录重试次数
    private var loginDataStore = LoginManager(session)
    /**
     * Counts consecutive 7019 results and is reset to 0 when login data arrives. With
     * maxRedirectNum at 3 it allows two redirect retries before falling through to normal error
     * handling.
     */
    private var redirectCount = 0

    private var maxRedirectNum = 3

    @Throws(IOException::class)
    override fun proceed(callback: Callback2?) {
        super.proceed(callback)
        startTime = SystemClock.elapsedRealtime()
        SDKLog.i("sdkInit", "LDIntercept start")
        // Exactly two recorded session errors skip sign-in and run the callback at once; any other
        // count goes through loginHonorAccount.
        if (currentSession.errorCount == 2) {
            if (callback != null) {
                callback.run()
            }
        } else {
            // 登录荣耀账号
            loginHonorAccount(callback)
        }
    }

    /**
     * Cancel path: marks the session bound and fails init with REMOVE_ACCOUNT. It does not touch
     * the login dialog or the retry counters.
     */
    override fun execute() {
        SDKLog.i("sdkInit", "LDIntercept cancel")
        currentSession.isBound = true
        currentSession.initCallback.failInit(ErrorCode.REMOVE_ACCOUNT.code, ErrorCode.REMOVE_ACCOUNT.message)
    }

    // 登录荣耀账号
    private fun loginHonorAccount(callback: Callback2?) {
        SDKLog.i("sdkInit", "LDIntercept login")
        // When no Honor account is signed in, the progress dialog is dismissed 400 ms later on the
        // thread pool helper, and any exception from that dismissal is only logged. The sign-in
        // call below runs either way.
        if (!HonorIdSignInManager.isLogin(AppContextHolder.getAppContext())) {
            ThreadPoolHelper.postDelayed({
                try {
                    currentSession.manager.dismissDialog()
                } catch (e: Exception) {
                    SDKLog.e(
                        "sdkInit",
                        "onLogin no login dismiss dialog exception msg=${e.message}"
                    )
                }
            }, 400)
        }
        // The sign-in outcome arrives through the listener: onEvent moves on to the game-state
        // check, and onStatus reports the error and then either offers a retry or fails init.
        currentSession.apiManager.loginHonorAccount(GetLoginResultBean(currentSession.appId),
            object : HonorLoginListener {
                override fun onEvent(openid: String, author: String, loginType: String) {
                    SDKLog.i("sdkInit", "LDIntercept honor account success")
                    // The openid becomes the session title, and the dialog is shown again only if
                    // the welcome screen has not finished.
                    currentSession.title = openid
                    currentSession.useCustomTitle = true
                    if (!currentSession.welcomeHasFinished) {
                        currentSession.manager.showDialog()
                    }
                    // 校验游戏状态
                    checkSession(callback, author, loginType)
                }

                override fun onStatus(i: Int, message: String) {
                    SDKLog.i("sdkInit", "LDIntercept honor account fail")
                    currentSession.manager.dismissDialog()

                    // Auth failures whose message carries an account error code are reported with
                    // the parsed code and text, using category 2 for silent sign-in and 4 for
                    // authorization. Every other status is reported as category 1 with the raw
                    // code and message. requestLoginData uses the same 2/4/1 categories for login
                    // types "0", "1" and all others.
                    if (i == ErrorCode.SIGN_IN_AUTH.code && message.contains("SilentSignIn failed. account error code:")) {
                        currentSession.reporter.reportLoginError(
                            2, extractCode(
                                message,
                                "SilentSignIn failed. account error code:",
                                ",message:"
                            ),
                            extractMessage(message, ",message:")
                        )
                    } else if (i == ErrorCode.SIGN_IN_AUTH.code && message.contains("Authorization failed. account error code:")) {
                        currentSession.reporter.reportLoginError(
                            4, extractCode(
                                message,
                                "Authorization failed. account error code:",
                                ",message:"
                            ),
                            extractMessage(message, ",message:")
                        )
                    } else {
                        currentSession.reporter.reportLoginError(1, i, message)
                    }
                    SDKLog.d("sdkInit", "LDIntercept code:$i")
                    // Only the not-logged-in and user-cancel codes offer a retry dialog; every
                    // other status fails init with the listener's code and message.
                    if (i == ErrorCode.GAME_STATE_NOT_LOGIN.code || i == ErrorCode.GAME_CANCEL_LOGIN.code) {
                        postDelayedLogin(callback)
                    } else {
                        // 初始化失败
                        currentSession.initCallback.failInit(i, message)
                    }
                }
            })
    }

    // 校验游戏状态
    private fun checkSession(callback: Callback2?, author: String, loginType: String) {
        // The author token from sign-in is handed to the session bundle, and only a refresh moves
        // on to fetching login host data.
        currentSession.sessionBundle.requestLoginData(object : RefreshCallback {

            override fun onRefresh() {
                requestLoginData(callback, loginType)
            }

            override fun onError(code: Int, message: String) {
                currentSession.manager.dismissDialog()
                // Example: code 500 with message "timeout" gives the GAME_STATE_FAILED message
                // followed by ",error code:500,error message:timeout".
                val loginMsg =
                    ErrorCode.GAME_STATE_FAILED.message + ",error code:" + code + ",error message:" + message
                currentSession.initCallback.failInit(ErrorCode.GAME_STATE_FAILED.code, loginMsg)
            }
        }, author)
    }

    // 请求登录数据
    private fun requestLoginData(callback: Callback2?, loginType: String) {

        currentSession.dialogCallback.getLoginHost(object : ResponseCallback<GetLoginHostBean> {
            override fun onSuccess(result: GetLoginHostBean) {
                // A success clears the redirect counter, so a later 7019 gets the full two retries
                // again.
                redirectCount = 0
                currentSession.state = 1

                SDKLog.i("sdkInit", "LDIntercept login data success")
                currentSession.mode = 1
                // The reported duration runs from the startTime set in proceed, so it covers
                // sign-in, the game-state check and this request.
                currentSession.reporter.reportLoadTime(
                    "2", "7", (SystemClock.elapsedRealtime() - startTime),
                    loginType
                )
                // Login info is handled before the session is cleared. The callback runs only
                // after both steps and after the login type is reported.
                loginDataStore.handleLoginInfo(result.data)
                loginDataStore.clearSession()
                if (TextUtils.equals(loginType, "0")) {
                    currentSession.reporter.reportLoginType(2)
                } else if (TextUtils.equals(loginType, "1")) {
                    currentSession.reporter.reportLoginType(4)
                } else {
                    currentSession.reporter.reportLoginType(1)
                }
                //登录成功
                if (callback != null) {
                    callback.run()
                }
            }

            override fun onError(resultCode: Int, message: String) {
                SDKLog.i("sdkInit", "LDIntercept login data fail")
                if (TextUtils.equals(loginType, "0")) {
                    currentSession.reporter.reportLoginError(2, resultCode, message)
                } else if (TextUtils.equals(loginType, "1")) {
                    currentSession.reporter.reportLoginError(4, resultCode, message)
                } else {
                    currentSession.reporter.reportLoginError(1, resultCode, message)
                }
                // With maxRedirectNum at 3, the first and second 7019 set redirectRouter and
                // restart sign-in. The third falls through to the when below, where 7019 reaches
                // handleLoginError's default branch and fails init with GAME_STATE_FAILED.
                if (resultCode == 7019) {
                    redirectCount++
                    if (redirectCount < maxRedirectNum) {
                        SdkPreferences.redirectRouter = true
                        loginHonorAccount(callback)
                        return
                    } else {
                        SDKLog.i("LDIntercept", "redirect fail")
                        //继续走异常处理流程
                    }
                }
                when (resultCode) {
                    // Codes 7008 and 7009 hand off to the login dialog; here they neither fail
                    // init nor run the callback.
                    7008, 7009 -> {
                        currentSession.manager.dismissDialog()
                        loginDataStore.showLoginDialog(resultCode)
                    }

                    else -> {
                        handleLoginError(callback, resultCode)
                    }
                }
            }
        })
    }

    /** Starts delayed login dialog. */
    private fun postDelayedLogin(callback: Callback2?) {
        // The 100 ms delay on the main looper puts the confirm dialog on the UI thread, after
        // onStatus has already dismissed the progress dialog.
        Handler(Looper.getMainLooper()).postDelayed({ attachLoginCallback(callback) }, 100)
    }

    /** Shows confirm dialog and retries or cancels login. */
    private fun attachLoginCallback(callback: Callback2?) {
        currentSession.manager.showConfirmDialog(object : ConfirmListener {
            // Confirm starts a fresh sign-in with the same callback; cancel asks the API manager
            // to kill the process later instead of failing init.
            override fun confirm() {
                loginHonorAccount(callback)
            }

            override fun cancel() {
                currentSession.apiManager.killProcessLater("0")
            }
        })
    }

    /** Retries login or fails init depending on the login data error code. */
    fun handleLoginError(callback: Callback2?, resultCode: Int?) {
        SDKLog.i("sdkInit", "LDIntercept retryLoginData code -> $resultCode")

        // Codes 7001, 7002, 7003 and 501 go to retryLogin, while 7005 and 599 map to their own
        // ErrorCode. Any other code, null included, fails init with GAME_STATE_FAILED and the raw
        // code.
        when (resultCode) {
            7001,
            7002,
            7003,
            501 -> retryLogin(callback, resultCode)

            7005 -> {
                currentSession.manager.dismissDialog()
                currentSession.initCallback
                    .failInit(ErrorCode.GAME_STATE_NOT_APPROVED.code, ErrorCode.GAME_STATE_NOT_APPROVED.message)
            }

            599 -> {
                currentSession.manager.dismissDialog()
                currentSession.initCallback
                    .failInit(ErrorCode.SDK_STATE_NO_SUPPORT.code, ErrorCode.SDK_STATE_NO_SUPPORT.message)
            }

            else -> {
                currentSession.manager.dismissDialog()
                reportLoginError(resultCode)
            }
        }
    }

    // 根据字符串提取code
    private fun extractCode(message: String?, startStr: String, endStr: String): Int {
        // Expects message to begin with startStr and contain endStr, and parses the digits between
        // them. Example: "SilentSignIn failed. account error code:31,message:x" with that prefix
        // yields 31. A null message, a missing endStr or non-numeric text each yield
        // SIGN_IN_AUTH's code.
        return runCatching {
            if (message != null) {
                message.substring(startStr.length, message.indexOf(endStr)).toInt()
            } else {
                SDKLog.d("sdkInit", "extractCode message is null")
                ErrorCode.SIGN_IN_AUTH.code
            }
        }.onFailure {
            SDKLog.d("sdkInit", "extractCode runCatching onFailure ${it.message}")
        }.getOrDefault(ErrorCode.SIGN_IN_AUTH.code)
    }

    // 根据字符串提取message
    private fun extractMessage(message: String?, endStr: String): String? {
        // Returns the text after the first endStr. Example: "...code:31,message:bad token" with
        // ",message:" yields "bad token". On any exception the original message is returned, and a
        // null message stays null.
        return runCatching {
            if (message != null) {
                message.substring(message.indexOf(endStr) + endStr.length, message.length)
            } else {
                SDKLog.d("sdkInit", "extractMessage message is null")
                message
            }
        }.onFailure {
            SDKLog.d("sdkInit", "extractMessage runCatching onFailure ${it.message}")
        }.getOrDefault(message)
    }

    //登录错误，上报错误
    private fun reportLoginError(resultCode: Int?) {
        // The message carries the raw code, so a null code appears as "null" in the text.
        val loginMsg = ErrorCode.GAME_STATE_FAILED.message + ",error code:" + resultCode
        currentSession.initCallback.failInit(ErrorCode.GAME_STATE_FAILED.code, loginMsg)
    }

    /**
     * The first three calls restart sign-in. From the fourth call on, the method sets state 1,
     * dismisses the dialog and fails init through callbackError, since loginTryNum is never reset.
     */
    fun retryLogin(callback: Callback2?, resultCode: Int?){
        loginTryNum++
        SDKLog.i("sdkInit", "LDIntercept doReconnection loginTryNum -> $loginTryNum,code -> $resultCode")
        if (loginTryNum > maxLoginTryNum) {
            currentSession.state = 1
            currentSession.manager.dismissDialog()
            callbackError(resultCode)
        } else {
            loginHonorAccount(callback)
        }
    }

    private fun callbackError(resultCode: Int?) {
        SDKLog.i("sdkInit", "LDIntercept callbackError code -> $resultCode")
        // Maps the code to a final ErrorCode: 7001 becomes token invalid, 7002 and 7003 become
        // token expired, and 7005 and 599 match handleLoginError. 501 and any other code become
        // GAME_STATE_FAILED with the raw code.
        when (resultCode) {
            7001 -> currentSession.initCallback
                .failInit(ErrorCode.SDK_TOKEN_INVALID.code, ErrorCode.SDK_TOKEN_INVALID.message)

            7002, 7003 -> currentSession.initCallback
                .failInit(ErrorCode.SDK_TOKEN_EXPIRED.code, ErrorCode.SDK_TOKEN_EXPIRED.message)

            7005 -> currentSession.initCallback.failInit(
                ErrorCode.GAME_STATE_NOT_APPROVED.code,
                ErrorCode.GAME_STATE_NOT_APPROVED.message
            )

            599 -> currentSession.initCallback.failInit(
                ErrorCode.SDK_STATE_NO_SUPPORT.code,
                ErrorCode.SDK_STATE_NO_SUPPORT.message
            )

            else -> reportLoginError(resultCode)
        }
    }
}
