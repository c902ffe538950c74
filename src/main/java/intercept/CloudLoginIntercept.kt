/*
 * Refreshes the login configuration when the session has an app id, then requests login host data
 * and resumes the chain. A missing app id skips both requests and sets state 1. A successful host
 * request leaves session.state at 2 and mode at 2. It also hands the host data to a LoginManager
 * built from the same session, which then clears its session before the callback runs. Refresh
 * failures and most host errors set state 1 and continue. Host errors 7008 and 7009 instead log
 * out and show the login dialog without resuming the chain.
 */
package intercept

import android.os.SystemClock
import com.hihonor.gamecenter.fallback.core.bean.GetLoginHostBean
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import config.RefreshCallback
import config.ResponseCallback
import init.ChainInterceptor
import java.io.IOException
import sdk.login.account.LoginManager
import session.Session

/**
 * 联机登录场景
 */
class CloudLoginIntercept(private val session: Session) : ChainInterceptor(session) {

    private var loginHostManager: LoginManager = LoginManager(session)

    /**
     * Set at the start of every proceed call and read by the success branch to report load time.
     * Only this class can write it.
     */
    var startTime: Long = 0L
        private set

    @Throws(IOException::class)
    override fun proceed(callback: Callback2?) {
        super.proceed(callback)
        startTime = SystemClock.elapsedRealtime()
        SDKLog.i(TAG, "CLIntercept start")
        // The manager's login is cleared before any request whenever the welcome flow has not
        // finished.
        if (!session.welcomeHasFinished) {
            session.getManager().clearLogin()
        }
        if (session.getAppIdValue().isNotEmpty()) {
            SDKLog.i(TAG, "CLIntercept refresh")
            // State 2 is set before the refresh is requested. A failed refresh resets the session
            // and sets state 1 before continuing.
            session.state = 2
            session.getSessionBundle().requestConfigLogin(object : RefreshCallback {
                override fun onRefresh() {
                    requestLoginHost(callback, this)
                }

                override fun onError(code: Int, message: String) {
                    session.resetState()
                    session.state = 1
                    callback?.run()
                }
            })
        } else {
            SDKLog.i(TAG, "CLIntercept login")
            session.state = 1
            callback?.run()
        }
    }

    override fun execute() {
        SDKLog.i(TAG, "CLIntercept cancel")
        session.isBound = true
        val code = ErrorCode.REMOVE_ACCOUNT
        session.getInitListener().failInit(code.code, code.message)
    }

    /** 刷新成功后请求登录主机信息 */
    private fun requestLoginHost(callback: Callback2?, refreshCallback: RefreshCallback) {
        session.getDialogCallback().getLoginHost(object : ResponseCallback<GetLoginHostBean>{
            override fun onSuccess(data: GetLoginHostBean) {
                session.state = 2
                SDKLog.i(TAG, "CLIntercept request success")
                val loginHostBeanData = data.data
                session.mode = 2
                session.getReporter().reportLoginType(3)
                session.getReporter().reportLoadTime(
                    "2",
                    "7",
                    SystemClock.elapsedRealtime() - startTime,
                    "0"
                )
                // Login info is handled before clearSession, and both happen before the callback,
                // so the chain resumes only after the manager has processed the host data.
                loginHostManager.handleLoginInfo(loginHostBeanData)
                loginHostManager.clearSession()
                callback?.run()
            }

            override fun onError(code: Int, message: String) {
                SDKLog.i(TAG, "CLIntercept refresh fail")
                session.getReporter().reportLoginError(3, code, message)
                // Trace: code 7002 resets the session state, then falls through to state 1 and the
                // callback. Code 7009 logs out, shows the login dialog for that code and returns
                // without running the callback. Any other code skips the reset but still sets
                // state 1 and continues.
                when (code) {
                    7001,
                    7002,
                    7003 -> session.resetState()
                    7008, 7009 -> {
                        session.getManager().logout()
                        loginHostManager.showLoginDialog(code)
                        return
                    }
                    else -> {}
                }
                session.state = 1
                callback?.run()
            }

        })
    }

    companion object {
        private const val TAG = "sdkInit"
    }
}
