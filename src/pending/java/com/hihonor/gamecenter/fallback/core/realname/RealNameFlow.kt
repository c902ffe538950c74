package com.hihonor.gamecenter.fallback.core.realname

import config.ResponseCallback
import com.hihonor.gamecenter.fallback.core.bean.LoginRealNameActivityConfig
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import listener.ConfirmListener
import kotlin.jvm.internal.Ref

class RealNameFlow(val session: GameSession) {

    /**
     * Private, but the nested callback classes read it through their RealNameFlow reference for
     * logging.
     */
    private val TAG = RealNameFlow::class.java.simpleName

    class RealNameDialogCallback(
        private val realNameFlow: RealNameFlow,
        private val gameSession: GameSession
    ) : ConfirmListener {
        override fun onConfirm() {
            realNameFlow.initRealName(gameSession)
        }

        /**
         * Cancelling clears both the ticket and the code to empty strings before setting the
         * state's status to "1".
         */
        override fun cancel() {
            realNameFlow.session.updateRealNameTicket("")
            realNameFlow.session.updateRealNameCode("")
            realNameFlow.session.getRealNameState().updateStatus("1")
        }
    }

    // Stores the fetched activity config into the shared reference of the caller.
    class ActivityConfigCallback(
        private val activityConfig: Ref.ObjectRef<LoginRealNameActivityConfig>,
        private val realNameFlow: RealNameFlow
    ) :
        ResponseCallback<LoginRealNameActivityConfig> {

        override fun onSuccess(t: LoginRealNameActivityConfig) {
            activityConfig.element = t
            SDKLog.i(realNameFlow.TAG, "getActivityConfigData onSuccess")
        }

        /**
         * A failure only logs, so activityConfig.element keeps its previous value.
         */
        override fun onFail(code: Int, message: String) {
            SDKLog.i(
                realNameFlow.TAG,
                "getActivityConfigData onFail code=$code message=$message"
            )
        }
    }

    public fun initRealName(gameSession: GameSession) {
        RealNameHelper.initRealName(gameSession)
    }

    /**
     * Delegates to RealNameHelper with this flow's session. The listener may be null.
     */
    public fun showGameEndDialog(
        policy: Int,
        ignoreUseTime: Boolean,
        listener: GameOverListener?,
        forceShow: Boolean = false
    ) {
        RealNameHelper.showGameEndDialog(
            session,
            policy,
            ignoreUseTime,
            listener,
            forceShow
        )
    }

}
