/*
 * Handles a message carrying a MessageStringBean by storing its text as SdkPreferences.accessToken
 * and returning a success Response. A missing or wrongly typed payload yields a parse-error
 * Response instead.
 */
package com.hihonor.gamecenter.gamesdk.sdk.handler

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.Request
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.SdkPreferences

internal class ExitDialogInitDataHandler : RequestHandler {
    override fun handle(request: Request): Response {
        // This is set before reading the Bundle so the Parcelable payload can be unmarshalled with
        // the SDK's class loader.
        request.message.body.classLoader = MessageUtil::class.java.classLoader
        val msg = request.message.body.getParcelable<Parcelable>("msg_body_data")
        // The as? cast turns an absent key or a different Parcelable type into null, which selects
        // the error branch.
        val messageStringBean = msg as? MessageStringBean
        if (messageStringBean == null) {
            return Response(
                request,
                ApiException.generateApiException(ApiException.SERVICE_ERROR_PARSE_MESSAGE_BODY),
                MessageStringBean("exit game dialog init data")
            )
        } else {
            SdkPreferences.accessToken = messageStringBean.message
            // Logs only whether the stored value is non-empty, never the value itself.
            SDKLog.d(
                "ExitDialogInitDataHandler",
                "hasExitDialogData=" + !SdkPreferences.accessToken.isNullOrEmpty() + ",isLogin=" + SdkPreferences.isSdkInitialized
            )
            return Response(
                request, ApiException.SUCCESS_RESULT,
                MessageStringBean("exit game data")
            )
        }

    }
}
