/*
 * Handles the game-over message. An optional MessageStringBean flag may clear stored credentials,
 * then session duration collection is moved to background and ActivityTracker.exitGame is called
 * before a success Response. Only a payload that fails to parse short-circuits with a parse-error
 * Response, which skips the collector and exit steps.
 */
package com.hihonor.gamecenter.gamesdk.sdk.handler

import android.os.Parcelable
import android.os.Process
import com.hihonor.gamecenter.gamesdk.common.framework.Request
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil
import com.hihonor.gamecenter.gamesdk.sdk.ActivityTracker
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.SdkPreferences
import app.fallback.FallbackDurationCollector
import sdk.session.DurationCollector

internal class GameOverHandler : RequestHandler {
    private val tag = "s_c_67hnr"
    override fun handle(request: Request): Response {
        SDKLog.i(tag, "GameOverHandler handle")
        request.message.body.classLoader = MessageUtil::class.java.classLoader
        val msg = request.message.body.getParcelable<Parcelable>("msg_body_data")
        val messageStringBean = msg as? MessageStringBean
        if (messageStringBean == null) {
            return Response(
                request,
                ApiException.generateApiException(ApiException.SERVICE_ERROR_PARSE_MESSAGE_BODY),
                MessageStringBean("install package normal")
            )
        } else {
            // Only the exact string "1" clears both encrypted values; any other message leaves
            // them untouched.
            if (messageStringBean.message == "1") {
                //清空SP中的unionToken和openid
                SdkPreferences.encryptedUnionToken2 = ""
                SdkPreferences.encryptedOpenId2 = ""
            }

        }
        // Callers in the same process go to FallbackDurationCollector, and calls from another
        // process go to DurationCollector; both receive the same argument.
        if (request.callingPid == Process.myPid()) {
            FallbackDurationCollector.instance.onBackground(2)
        } else {
            DurationCollector.getInstance().onBackground(2)
        }
        // Reached on every parsed request, whatever the flag.
        ActivityTracker.exitGame()
        return Response(
            request, ApiException.SUCCESS_RESULT,
            MessageStringBean("game over")
        )
    }
}
