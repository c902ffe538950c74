/*
 * Returns the stored SdkPreferences.sdkVersion string as the message of a success Response,
 * ignoring the request body.
 */
package com.hihonor.gamecenter.gamesdk.sdk.handler

import com.hihonor.gamecenter.gamesdk.common.framework.Request
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.sdk.utils.SdkPreferences

internal class StringInfoHandler : RequestHandler {
    private val tag = "s_c_gcgc95"
    /**
     * No parsing happens, so this handler never produces a parse-error Response; the value is read
     * from preferences on every call.
     */
    override fun handle(request: Request): Response {
        return Response(
            request, ApiException.SUCCESS_RESULT, MessageStringBean(
                SdkPreferences.sdkVersion
            )
        )
    }
}
