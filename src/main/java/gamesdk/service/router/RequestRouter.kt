/*
 * Picks a message handler by message type and returns that handler's response as the final result
 * of the interceptor chain. It accepts only a RequestWithSession, so an earlier interceptor must
 * already have attached the session. It never calls proceed.
 */
package gamesdk.service.router

import app.init.InitRequestHandler
import app.sdk.handler.ExitDialogHandler
import app.sdk.handler.GetCoreVersionHandler
import app.sdk.handler.HeartbeatHandler
import app.sdk.handler.MessageHandler2
import app.sdk.handler.PayFinishHandler
import app.sdk.handler.PayPullUpHandler
import app.sdk.handler.ReportDataHandler
import app.sdk.handler.ReportGameInfoHandler
import app.sdk.handler.SdkInitiateHandler
import app.sdk.handler.VersionCheckHandler
import com.hihonor.gamecenter.fallback.core.realname.RealNameHandler
import com.hihonor.gamecenter.fallback.core.session.RequestWithSession
import com.hihonor.gamecenter.gamesdk.common.framework.Interceptor
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import sdk.download2.DownloadHandler

class RequestRouter : Interceptor {

    /**
     * A fresh handler is built for every request, so handler instances carry nothing from one call
     * to the next. server_connect has no entry here, since ConnectHandler answers it without
     * proceeding. server_show_game_over_dialog is routed to RealNameHandler.
     */
    private fun createHandler(key: String): MessageHandler2? {
        when (key) {
            "server_report_game_info" ->
                return ReportGameInfoHandler()
            "server_report_data" ->
                return ReportDataHandler()
            "server_show_game_exit_dialog" ->
                return ExitDialogHandler()
            "server_download_manager" ->
                return DownloadHandler()
            "server_notice_pay_pull_up" ->
                return PayPullUpHandler()
            "server_notice_pay_finish" ->
                return PayFinishHandler()
            "server_check_update" ->
                return VersionCheckHandler()
            "server_heartbeat" ->
                return HeartbeatHandler()
            "server_init" ->
                return InitRequestHandler()
            "server_get_version" ->
                return GetCoreVersionHandler()
            "server_run_background_invisible" ->
                return RunInBackgroundHandler()
            "server_sdk_initiate" ->
                return SdkInitiateHandler()
            "server_show_game_over_dialog" ->
                return RealNameHandler()
            else -> return null
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request =
                chain.request()
                        ?: return Response(
                                null,
                                ApiException.generateApiException(
                                        ApiException.SERVICE_ERROR_INTERNAL_ERROR,
                                        "request is null"
                                )
                        )
        // A plain Request means no session was attached; this is reported as invalid arguments,
        // with no request in the response.
        if (request !is RequestWithSession) {
            return Response(
                    null,
                    ApiException.generateApiException(
                            ApiException.SERVICE_ERROR_SERVICE_ARGUMENTS_INVALID,
                            "request is not RequestWithSession"
                    )
            )
        }

        // An unknown message type and a handler that returns null both fall through to the
        // SERVICE_DISABLED response below.
        createHandler(request.message.messageType)?.handle(request)?.let {
        return it
    }

    return Response(
            request,
            ApiException.generateApiException(ApiException.SERVICE_ERROR_SERVICE_DISABLED,"Not handler")

    )
    }
}
