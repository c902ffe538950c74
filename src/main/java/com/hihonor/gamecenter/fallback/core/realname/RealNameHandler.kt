/*
 * Handles a request by building a RealNameFlow on the request's own session and showing the
 * game-time-over dialog for it. The handler's callback receives one success Response when the user
 * confirms the dialog or when the 30-second countdown runs out.
 */
package com.hihonor.gamecenter.fallback.core.realname

import app.sdk.handler.AsyncHandler
import com.hihonor.gamecenter.fallback.core.session.RequestWithSession
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean

class RealNameHandler : AsyncHandler() {
    override fun handleRequest(request: RequestWithSession, callback: AsyncHandler.Callback2) {
        val flow = RealNameFlow(request.session)
        // Id 2 selects the time-over dialog with its countdown. Passing isCallback false keeps the
        // flow's listener from being called, and only RealNameSuccessCallback is told.
        flow.showGameEndDialog(2, false, RealNameSuccessCallback(callback, request))
    }

    class RealNameSuccessCallback(
        private val callback: AsyncHandler.Callback2,
        private val request: RequestWithSession
    ) : RealNameCallback {

        /**
         * This can run on a dialog callback thread or on the countdown's pool thread, depending on
         * which ends the dialog.
         */
        override fun onSuccess() {
            val response = Response(
                request,
                ApiException.SUCCESS_RESULT,
                MessageStringBean("showGameOverDialog success")
            )
            callback.onResult(response)
        }
    }
}
