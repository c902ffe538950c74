/*
 * Init step that may show a float dialog through session.manager and continues once that is
 * settled. When isNInterceptFinished is set, it passes straight on. Otherwise the listener
 * continues the chain and reports load time with a fourth argument of "0" when no dialog is needed
 * or it fails, and "1" after the dialog finishes. execute fails init with REMOVE_ACCOUNT.
 */
package intercept

import android.os.SystemClock
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import dialog.FloatDialogListener
import init.ChainInterceptor
import session.Session

class NIntercept(private val session : Session) : ChainInterceptor(session) {


    override fun proceed(callback: Callback2?) {
        super.proceed(callback)

        SDKLog.i("sdkInit", "NIntercept finished:" + session.isNInterceptFinished)
        val startTime = SystemClock.elapsedRealtime()
        if (session.isNInterceptFinished) {
            callback?.run()
            // startTime was read just above, so this reports close to zero elapsed time.
            session.reporter.reportLoadTime(
                "2",
                "6",
                SystemClock.elapsedRealtime() - startTime,
                "0"
            )
            return
        }
        session.manager.showFloatDialog(session, object : FloatDialogListener {
            override fun onNeedShow(needShow: Boolean) {
                SDKLog.i("sdkInit", "NIntercept need show dialog:$needShow")
                // isBackground is set whether or not the dialog is shown.
                session.isBackground = true
                // When the dialog is to be shown, continuing waits for onFinish or onFail instead.
                if (needShow) {
                    return
                }
                callback?.run()
                session.reporter.reportLoadTime(
                    "2",
                    "6",
                    SystemClock.elapsedRealtime() - startTime,
                    "0"
                )
            }

            override fun onFinish() {
                SDKLog.i("sdkInit", "NIntercept finish")
                callback?.run()
                session.reporter.reportLoadTime(
                    "2",
                    "6",
                    SystemClock.elapsedRealtime() - startTime,
                    "1"
                )
            }

            // A failure still lets init go on, and the code and message are added to the report.
            override fun onFail(code: Int, message: String) {
                SDKLog.i("sdkInit", "NIntercept fail")
                callback?.run()
                session.reporter.reportLoadTime(
                    "2",
                    "6",
                    SystemClock.elapsedRealtime() - startTime,
                    "0",
                    code,
                    message
                )
            }
        })
    }

    override fun execute() {
        SDKLog.i("sdkInit", "NIntercept cancel")
        session.isBound = true
        session.initCallback.failInit(
            ErrorCode.REMOVE_ACCOUNT.code, ErrorCode.REMOVE_ACCOUNT.message
        )
    }
}
