/*
 * Answers an async request only once VisibleActivityChecker reports a visible activity, and always
 * answers with a success result carrying true.
 */
package com.hihonor.gamecenter.gamesdk.sdk.runonvisible

import com.hihonor.gamecenter.gamesdk.common.framework.Request
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageBooleanBean
import com.hihonor.gamecenter.gamesdk.sdk.VisibleActivityChecker
import com.hihonor.gamecenter.gamesdk.sdk.handler.AsyncRequestHandler

class RunOnVisibleHandler : AsyncRequestHandler() {
    override fun processAsync(request: Request, callback: AsyncRequestHandler.ResponseCallback) {
        // The response waits until runWhenVisible runs this block; no failure or timeout response
        // is sent here, so the caller waits until then.
        VisibleActivityChecker.getInstance().runWhenVisible {
            callback.onResponse(
                Response(
                    request,
                    ApiException.SUCCESS_RESULT,
                    MessageBooleanBean(true)
                )
            )
        }
    }
}
