/*
 * Handles a request that asks the client to start an activity from an Intent sent in the message
 * body. The Intent's selector and URI-grant flags are cleared. The launch is deferred until an
 * activity is visible, and the handler skips it when the Intent resolves to a non-exported
 * activity of this app. The response is sent as soon as the launch is queued, so it reports
 * success even if the later start fails or is refused.
 */
package com.hihonor.gamecenter.gamesdk.sdk.handler

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.Request
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil
import com.hihonor.gamecenter.gamesdk.sdk.VisibleActivityChecker
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

class IntentStartActivityHandler : RequestHandler {
    private val tag = "IntentStartActivityHandler"
    override fun handle(request: Request): Response {
        // Sets the body's class loader so the Parcelable inside can be unmarshalled with the SDK's
        // classes.
        request.message.body.classLoader = MessageUtil::class.java.classLoader
        // A missing entry or a Parcelable that is not an Intent gives null and leads to the
        // parse-error response.
        val intent = request.message.body.getParcelable<Parcelable>("msg_body_data") as? Intent
        intent ?: return Response(
            request,
            ApiException.generateApiException(ApiException.SERVICE_ERROR_PARSE_MESSAGE_BODY),
            MessageStringBean("Failed intent start activity ")
        )

        SDKLog.d(tag, "startActivity bean =$intent")
        // Clearing the selector makes resolution and launch use the Intent itself and not a
        // separate selector Intent.
        intent.selector = null
        // Clears only the four URI-grant bits and keeps all other flags; for example NEW_TASK |
        // GRANT_READ becomes NEW_TASK.
        intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
            Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
            Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
        // Exceptions thrown while starting are caught and logged, so they never reach the caller,
        // which has already been answered.
        VisibleActivityChecker.getInstance().runWhenVisible { act: Activity ->
            runCatching {
                if (isOwnNonExportedActivity(act, intent)) {
                    SDKLog.d(tag, "startActivity refused for non-exported component")
                } else {
                    act.startActivity(intent)
                }
            }.onFailure {
                SDKLog.d(tag, "startActivity Exception  " + it.message)
            }
        }
        return Response(
            request,
            ApiException.SUCCESS_RESULT,
            MessageStringBean("Success intent start activity")
        )
    }

    private fun isOwnNonExportedActivity(act: Activity, intent: Intent): Boolean {
        // An Intent that does not resolve returns false, so startActivity is still tried and any
        // ActivityNotFoundException is logged.
        val info = act.packageManager.resolveActivity(intent, 0)?.activityInfo ?: return false
        return info.packageName == act.packageName && !info.exported
    }
}
