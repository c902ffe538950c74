/*
 * Runs the privacy step of the init chain by asking the privacy manager for the device's agreement
 * state. The step either continues the chain or, when the user changed, posts an update dialog to
 * the main thread and waits on the user's choice. Each exit reports the time elapsed since the
 * step started, measured with elapsedRealtime so wall-clock changes do not skew it. Agreeing or
 * acknowledging the dialog marks the session closed, completes the privacy manager and continues,
 * while cancelling fails init with the protocol error. execute cancels the step, dismissing any
 * dialog and failing init with the remove-account error.
 */
package intercept

import android.os.SystemClock
import com.hihonor.gamecenter.fallback.core.utils.ThreadPoolHelper
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import init.ChainInterceptor
import session.Session
import privacy.PrivacyResultListener
import privacy.UpdateDialogListener

internal class PrivacyIntercept(private val session: Session) : ChainInterceptor(session) {
    override fun proceed(callback: ChainInterceptor.Callback2?) {
        super.proceed(callback)
        SDKLog.i(
            "sdkInit",
            "PUIntercept start"
        )
        // Taken before the check so every branch below measures from the same start point.
        val startTime = SystemClock.elapsedRealtime()
        session.privacyManager.checkPrivacy(object : PrivacyResultListener {
            override fun onNotAgreed() {
                SDKLog.i(
                    "sdkInit",
                    "PUIntercept device no agreed"
                )
                // Here the chain callback runs before the privacy manager is completed, whereas
                // onFinished runs the callback without calling complete at all.
                callback?.run()
                session.privacyManager.complete()
                session.reporter.reportLoadTime(
                    "2",
                    "2",
                    SystemClock.elapsedRealtime() - startTime
                )
            }

            override fun onFinished() {
                SDKLog.i(
                    "sdkInit",
                    "PUIntercept device finish"
                )
                callback?.run()
                session.reporter.reportLoadTime(
                    "2",
                    "2",
                    SystemClock.elapsedRealtime() - startTime
                )
            }

            override fun onUserUpdated(openId: String?, openIdSign: String?) {
                SDKLog.i("sdkInit", "PUIntercept user update")
                // The chain does not move on from this branch until one of the dialog listener
                // methods below fires.
                ThreadPoolHelper.runOnMain {
                    session.manager.showUpdateDialog(
                        openId,
                        openIdSign,
                        object : UpdateDialogListener {
                            override fun onGotIt() {
                                // onGotIt and onAgree take the same steps in the same order: mark
                                // the session closed, report the click, complete the privacy
                                // manager, continue the chain, then report load time.
                                session.isClosed = true
                                session.reporter.reportClickDialog(
                                    true,
                                    true
                                )
                                SDKLog.i(
                                    "sdkInit",
                                    "PUIntercept show dialog has updated"
                                )
                                session.privacyManager.complete()
                                callback?.run()
                                session.reporter.reportLoadTime(
                                    "2",
                                    "2",
                                    SystemClock.elapsedRealtime() - startTime
                                )
                            }

                            override fun onAgree() {
                                session.isClosed = true
                                session.reporter.reportClickDialog(
                                    true,
                                    true
                                )
                                SDKLog.i(
                                    "sdkInit",
                                    "PUIntercept reshow dialog onAgree"
                                )
                                session.privacyManager.complete()
                                callback?.run()
                                session.reporter.reportLoadTime(
                                    "2",
                                    "2",
                                    SystemClock.elapsedRealtime() - startTime
                                )
                            }

                            override fun onCancel(method: Int) {
                                SDKLog.i(
                                    "sdkInit",
                                    "PUIntercept reshow dialog"
                                )
                                // The click is reported only for cancel method 1, and other
                                // methods fail init without a click report.
                                if (method == 1) {
                                    session.reporter.reportClickDialog(
                                        true,
                                        false
                                    )
                                }
                                // Cancelling never runs the chain callback, so init stops here
                                // with the protocol error and the same message is sent with the
                                // load-time report.
                                session.initCallback.failInit(
                                    ErrorCode.PROTOCOL_INIT_FAILED.code,
                                    "queryOpenIdSign is onDisagree"
                                )
                                session.reporter.reportLoadTime(
                                    "2",
                                    "2",
                                    SystemClock.elapsedRealtime() - startTime,
                                    expandType = null,
                                    errorCode = ErrorCode.PROTOCOL_INIT_FAILED.code,
                                    msg = "queryOpenIdSign is onDisagree"
                                )
                            }
                        })
                }
            }
        })
    }

    override fun execute() {
        SDKLog.i(
            "sdkInit",
            "PUIntercept cancel"
        )
        session.isBound = true
        // The dialog is dismissed before init is failed, so no update dialog outlives the
        // cancelled step.
        session.manager.dismissDialog()
        session.initCallback.failInit(
            ErrorCode.REMOVE_ACCOUNT.code,
            ErrorCode.REMOVE_ACCOUNT.message
        )
    }
}
