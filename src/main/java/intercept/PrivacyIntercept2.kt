/*
 * Requires the user agreement step to pass before the chain continues. If the session already
 * reports closed, the chain continues at once. Otherwise the privacy helper's check answers
 * through PrivacyCallback, which either resumes the chain, shows the update or plain privacy
 * dialog on the main thread, or fails init. Agreeing in either dialog goes through
 * completeSession, which finishes the helper and then runs the callback, while declining fails
 * init with PROTOCOL_INIT_FAILED. The first argument of reportClickDialog tells the dialogs apart
 * (true for the update dialog), and the second tells agree from decline.
 */
package intercept

import com.hihonor.gamecenter.fallback.core.utils.ThreadPoolHelper
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import init.ChainInterceptor
import privacy.DialogListener
import privacy.PrivacyResultListener
import privacy.UpdateDialogListener
import session.Session
import java.io.IOException

/**
 * 用户协议签署拦截器
 */
class PrivacyIntercept2(private val session: Session) : ChainInterceptor(session) {
    @Throws(IOException::class)
    override fun proceed(callback: Callback2?) {
        super.proceed(callback)
        // Cleared at the start of every pass, before either branch.
        session.isConnected = false
        SDKLog.i(TAG, "UPIntercept start,click agree:" + session.isClosed())
        if (session.isClosed()) {
            // Reported as an agree on the plain dialog, the same values onAccept reports.
            session.getReporter().reportClickDialog(false, true)
            completeSession(callback)
        } else {
            // The interceptor is passed in so the callback can reach its private session and
            // showPrivacyDialog.
            session.getPrivacyHelper().checkPrivacy(PrivacyCallback(callback, this))
        }
    }

    override fun execute() {
        SDKLog.i(TAG, "UPIntercept cancel")
        session.isBound = true
        session.getManager().cancelUpdate()
        val code = ErrorCode.REMOVE_ACCOUNT
        session.getInitListener().failInit(code.code, code.message)
    }

    /**
     * A nested class rather than an inner one, so it keeps the interceptor as a field to reach the
     * outer class's private members.
     */
    private class PrivacyCallback(private val callback: Callback2?, private val privacyIntercept: PrivacyIntercept2) :
        PrivacyResultListener {
        override fun onUserUpdated(appIcon: String?, userId: String?) {
            SDKLog.i(TAG, "UPIntercept user has update")
            privacyIntercept.showPrivacyDialog(callback, appIcon, userId, true)
        }

        override fun onNotAgreed() {
            SDKLog.i(TAG, "UPIntercept no agreed")
            // Mode 1 continues the chain only while isEnabled is true, finishing the helper first.
            // Mode 2 shows the plain dialog with an empty icon and user id. Any other mode fails
            // init with GAME_STATE_NOT_LOGIN.
            if (privacyIntercept.session.getPrivacyMode() == 1) {
                if (privacyIntercept.session.isEnabled) {
                    SDKLog.i(TAG, "UPIntercept user not agreed to sign")
                    privacyIntercept.session.getPrivacyHelper().finish()
                    if (callback != null) {
                        callback.run()
                    }
                }
            } else if (privacyIntercept.session.getPrivacyMode() == 2) {
                privacyIntercept.showPrivacyDialog(callback, "", "", false)
            } else {
                val code = ErrorCode.GAME_STATE_NOT_LOGIN
                privacyIntercept.session.getInitListener().failInit(code.code, code.message);
            }
        }

        override fun onFinished() {
            SDKLog.i(TAG, "UPIntercept finish")
            // Runs the callback without calling the helper's finish, unlike completeSession.
            if (callback != null) {
                callback.run()
            }
        }

    }

    private fun showPrivacyDialog(
        callback: Callback2?,
        appIcon: String?,
        userId: String?,
        isUserUpdated: Boolean
    ) {
        // Dialog creation is posted to the main thread whichever thread delivered the privacy
        // result.
        ThreadPoolHelper.runOnMain {
            if (isUserUpdated) {
                session.getManager().showUpdateDialog(appIcon, userId, object : UpdateDialogListener {
                    override fun onAgree() {
                        SDKLog.i(TAG, "UPIntercept update dialog,agree")
                        session.getReporter().reportClickDialog(true, true)
                        completeSession(callback)
                    }

                    // "Got it" is reported and handled exactly like an agree.
                    override fun onGotIt() {
                        SDKLog.i(TAG, "UPIntercept update dialog,got it")
                        session.getReporter().reportClickDialog(true, true)
                        completeSession(callback)
                    }

                    override fun onCancel(type: Int) {
                        SDKLog.i(TAG, "UPIntercept update dialog,disagree")
                        // A cancel of type 1 is reported as a decline, and other types skip the
                        // report, yet every cancel fails init. For example, type 2 sends no click
                        // report but still calls failInit.
                        if(type == 1){
                            session.getReporter().reportClickDialog(true, false)
                        }
                        session.getInitListener().failInit(ErrorCode.PROTOCOL_INIT_FAILED.code, "account privacy is onDisagree")
                    }
                })
            } else {
                session.getManager().showPrivacyDialog(object : DialogListener {
                    override fun onAccept() {
                        SDKLog.i(TAG, "UPIntercept dialog,agree")
                        session.getReporter().reportClickDialog(false, true)
                        completeSession(callback)
                    }

                    override fun onDecision(dismissType: Int) {
                        SDKLog.i(TAG, "UPIntercept dialog,disagree,dismiss type:" + dismissType)
                        // Only dismiss type 1 is reported as a decline, but every dismissal fails
                        // init.
                        if(dismissType == 1){
                            session.getReporter().reportClickDialog(false, false)
                        }
                        session.getInitListener().failInit(ErrorCode.PROTOCOL_INIT_FAILED.code, "account privacy is onDisagree")
                    }
                })
            }
        }
    }

    /**
     * The helper is finished before the callback runs, so the chain resumes only after finish has
     * been called.
     */
    private fun completeSession(callback: Callback2?) {
        session.getPrivacyHelper().finish()
        callback?.run()
    }

    companion object {
        private const val TAG = "sdkInit"
    }
}
