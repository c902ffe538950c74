package app.sdk.handler

import com.hihonor.gamecenter.fallback.core.session.RequestWithSession
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean

/**
 * server_sdk_initiate: the headers are already in the session (SessionHandler); nothing else
 * starts here.
 */
class SdkInitiateHandler : SessionHandler() {
    override fun handleRequest(request: RequestWithSession): Response =
        Response(request, ApiException.SUCCESS_RESULT, MessageStringBean("sdk initiate success"))
}
