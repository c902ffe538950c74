/*
 * Replies to any request with the SDK version code and name from Constants, packed in a
 * GetSdkVersionBean inside a success Response.
 */
package com.hihonor.gamecenter.gamesdk.sdk.handler

import com.hihonor.gamecenter.gamesdk.common.framework.Request
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.Constants
import com.hihonor.gamecenter.gamesdk.common.framework.data.GetSdkVersionBean

internal class GetSdkVersionHandler : RequestHandler {
    /**
     * The message body is never read, so no payload is required.
     */
    override fun handle(request: Request): Response {
        return Response(
            request, ApiException.SUCCESS_RESULT,
            GetSdkVersionBean(Constants.SDK_VERSION_CODE, Constants.SDK_VERSION_NAME)
        )
    }
}
