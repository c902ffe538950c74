package app.message.handler

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.Request
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.StartDownloadBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil
import com.hihonor.gamecenter.gamesdk.sdk.handler.RequestHandler
import com.hihonor.gamecenter.gamesdk.sdk.update.UpdateClientManager

/**
 * client_start_download: the core's download start/cancel for the update APK.
 */
class StartDownloadHandler : RequestHandler {
    override fun handle(request: Request): Response {
        request.message.body.classLoader = MessageUtil::class.java.classLoader
        val bean = request.message.body.getParcelable<Parcelable>("msg_body_data") as? StartDownloadBean
            ?: return Response(request, ApiException.generateApiException(ApiException.ARGUMENTS_INVALID, "no body"))
        UpdateClientManager.handleDownloadState(bean)
        return Response(request, ApiException.SUCCESS_RESULT, MessageStringBean("client_start_download"))
    }
}
