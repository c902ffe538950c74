package app.sdk.handler

import com.hihonor.gamecenter.fallback.core.session.RequestWithSession
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.GetCoreVersionBean

/**
 * server_get_version: the in-process core has the version of the SDK it ships with.
 */
class GetCoreVersionHandler : SessionHandler() {
    override fun handleRequest(request: RequestWithSession): Response =
        Response(request, ApiException.SUCCESS_RESULT, GetCoreVersionBean(20017301, "2.0.17.301"))
}
