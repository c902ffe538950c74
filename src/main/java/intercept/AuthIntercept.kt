/*
 * Shows the authentication float dialog, when required, before the chain resumes, and otherwise
 * resumes it at once. isAuthRequired reads the session state and isChild. When the dialog is
 * required and the session is enabled or has an empty app id, the manager's float dialog is shown.
 * Each of its outcomes stores the elapsed seconds, runs the callback, clears isEnabled and reports
 * load time. execute instead marks the session bound and fails init with REMOVE_ACCOUNT.
 */
package intercept

import android.os.SystemClock
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import dialog.FloatDialogListener
import init.ChainInterceptor
import session.Session
import java.io.IOException

/**
 * 防沉迷实名认证拦截器
 */
class AuthIntercept(private val session: Session) : ChainInterceptor(session) {

    @Throws(IOException::class)
    override fun proceed(callback: Callback2?) {
        super.proceed(callback)
        SDKLog.i(TAG, "AIntercept start")
        // Taken before any branch, so every dialog outcome measures from the moment this
        // interceptor started.
        val startTime = SystemClock.elapsedRealtime()
        if (!isAuthRequired()) {
            // 防沉迷阻断字段未开启，不弹窗
            SDKLog.i(TAG, "AIntercept cannot show")
            callback?.run()
        } else if (session.isEnabled || session.getAppIdValue().isEmpty()) {
            session.getManager()
                .showFloatDialog(session, object : FloatDialogListener {
                    override fun onNeedShow(needShow: Boolean) {
                        SDKLog.i(TAG, "AIntercept need show:$needShow")
                        if (!needShow) {
                            // Integer division turns milliseconds into whole seconds, so 2,500 ms
                            // elapsed stores 2. The callback runs while isEnabled is still true,
                            // and it is cleared only afterwards.
                            session.lastActiveTime = (SystemClock.elapsedRealtime() - startTime) / 1000
                            callback?.run()
                            session.isEnabled = false
                            session.getReporter().reportLoadTime("2", "9", SystemClock.elapsedRealtime() - startTime, "0")
                        }
                    }

                    override fun onFinish() {
                        SDKLog.i(TAG, "AIntercept finish")
                        session.lastActiveTime = (SystemClock.elapsedRealtime() - startTime) / 1000
                        callback?.run()
                        session.isEnabled = false
                        // These are the same steps as the other outcomes, but the last report
                        // argument is "1" here and "0" when no dialog is needed or the dialog
                        // fails.
                        session.getReporter().reportLoadTime("2", "9", SystemClock.elapsedRealtime() - startTime, "1")
                    }

                    override fun onFail(code: Int, message: String) {
                        SDKLog.i(TAG, "AIntercept fail,code:$code,message:$message")
                        session.lastActiveTime = (SystemClock.elapsedRealtime() - startTime) / 1000
                        callback?.run()
                        session.isEnabled = false
                        // The failure report also carries the dialog's code and message.
                        session.getReporter().reportLoadTime("2", "9", SystemClock.elapsedRealtime() - startTime, "0", code, message)
                    }
                })
        } else {
            SDKLog.i(TAG, "AIntercept first init:" + session.isEnabled)
            callback?.run()
        }
    }

    override fun execute() {
        SDKLog.i(TAG, "AIntercept cancel")
        session.isBound = true
        val code = ErrorCode.REMOVE_ACCOUNT
        session.getInitListener().failInit(code.code, code.message)
    }

    /** 防沉迷云测开关校验，是否需要断点使用弹窗 */
    private fun isAuthRequired(): Boolean {
        SDKLog.i(TAG, "cloud auth mode:" + session.getState() + ",child:" + session.isChild)
        when (session.getState()) {
            // Only state 1 can skip the dialog, and only for a child session. State 0 and every
            // other state require it.
            1 -> { return !session.isChild }
            0 -> { return true }
        }
        return true
    }

    companion object {
        private const val TAG = "sdkInit"
    }
}
