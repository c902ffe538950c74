/*
 * Runs the real-name step of the init chain through a RealNameFlow created on each proceed. The
 * flow first decides whether real-name verification is required. If it is required and the session
 * state is not 1, the form is started on the main thread, and its outcome arrives through the
 * shared error callback. If it is not required, the step continues only when the session has both
 * an app id value and a title. Finished paths report load time with expandType 1 for the required
 * branch and 0 for the not-required one, and execute cancels the step and resets the flow's
 * session if a flow exists.
 */
package intercept

import android.os.SystemClock
import android.text.TextUtils
import com.hihonor.gamecenter.fallback.core.realname.RealNameErrorCallback
import com.hihonor.gamecenter.fallback.core.realname.RealNameFlow
import com.hihonor.gamecenter.fallback.core.realname.RealNameStateListener
import com.hihonor.gamecenter.fallback.core.utils.ThreadPoolHelper
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import init.ChainInterceptor
import session.Session

internal class RealNameIntercept(private val session: Session) : ChainInterceptor(session) {

    /**
     * Replaced on each proceed and kept so execute can reset the running flow. It stays null until
     * proceed first runs.
     */
    var realNameManager: RealNameFlow? = null
        private set

    override fun proceed(callback: ChainInterceptor.Callback2?) {
        super.proceed(callback)
        val startTime = SystemClock.elapsedRealtime()
        SDKLog.i(
            "sdkInit",
            "RNIntercept start"
        )
        // The form's result and the check's errors (the age-limit dialog's quit) both end this step.
        val realNameCallback = object : RealNameErrorCallback {
            override fun onSuccess() {
                SDKLog.i(
                    "sdkInit",
                    "RNIntercept required,finish"
                )
                session.reporter.reportLoadTime(
                    "2",
                    "8",
                    SystemClock.elapsedRealtime() - startTime,
                    expandType = "1"
                )
                callback?.run()
            }

            override fun onError(code: Int, message: String) {
                SDKLog.i(
                    "sdkInit",
                    "RNIntercept required,code:$code,message:$message"
                )
                // Init fails with the code the flow supplied, but the load-time report always
                // carries the real-name-cancel code.
                session.initCallback.failInit(code, message)
                session.reporter.reportLoadTime(
                    "2",
                    "8",
                    SystemClock.elapsedRealtime() - startTime,
                    expandType = "1",
                    errorCode = ErrorCode.REAL_NAME_INIT_CANCEL.code,
                    msg = "realName fail"
                )
            }
        }
        realNameManager = RealNameFlow(session)
        // The same callback object serves as the flow's listener and is later passed to
        // initRealName, so both routes end the step the same way.
        realNameManager?.listener = realNameCallback
        realNameManager?.checkRealNameRequired(object : RealNameStateListener {
            override fun onSuccess() {
                SDKLog.i(
                    "sdkInit",
                    "RNIntercept required"
                )
                session.manager.dismissLoading()
                // State 1 continues the chain without showing the form and without a load-time
                // report.
                if (session.state == 1) {
                    callback?.run()
                } else {
                    ThreadPoolHelper.runOnMain {
                        realNameManager?.initRealName(realNameCallback)
                    }
                }
            }

            override fun onDismissed() {
                SDKLog.i(
                    "sdkInit",
                    "RNIntercept not required"
                )
                session.manager.dismissLoading()
                val sdkToken = session.appIdValue
                val title = session.title
                // A missing app id value or title fails init with the invalid-token error instead
                // of continuing.
                if (TextUtils.isEmpty(sdkToken) || TextUtils.isEmpty(title)) {
                    SDKLog.i(
                        "sdkInit",
                        "RNIntercept not required,code:" + ErrorCode.SDK_TOKEN_LOGIN_INVALID.code + ",message:" + ErrorCode.SDK_TOKEN_LOGIN_INVALID.message + "]"
                    )
                    session.initCallback.failInit(
                        ErrorCode.SDK_TOKEN_LOGIN_INVALID.code,
                        ErrorCode.SDK_TOKEN_LOGIN_INVALID.message
                    )
                    session.reporter.reportLoadTime(
                        "2",
                        "8",
                        SystemClock.elapsedRealtime() - startTime,
                        expandType = "0",
                        errorCode = ErrorCode.SDK_TOKEN_LOGIN_INVALID.code,
                        msg = ErrorCode.SDK_TOKEN_LOGIN_INVALID.message
                    )
                } else {
                    SDKLog.i(
                        "sdkInit",
                        "RNIntercept not required,success"
                    )
                    session.reporter.reportLoadTime(
                        "2",
                        "8",
                        SystemClock.elapsedRealtime() - startTime,
                        expandType = "0"
                    )
                    callback?.run()
                }
            }
        })
    }

    override fun execute() {
        SDKLog.i(
            "sdkInit",
            "RNIntercept cancel"
        )
        session.isBound = true
        session.initCallback.failInit(
            ErrorCode.REMOVE_ACCOUNT.code,
            ErrorCode.REMOVE_ACCOUNT.message
        )
        // The reset comes after failInit, and if proceed never ran the flow is null and nothing is
        // reset.
        realNameManager?.resetSession()
    }
}
