package app.sdk.handler

import android.os.Parcelable
import com.hihonor.gamecenter.fallback.core.report.ReportCallback
import com.hihonor.gamecenter.fallback.core.report.UserGameInfoReporter
import com.hihonor.gamecenter.fallback.core.session.RequestWithSession
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.UserGameInfoBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil

/**
 * server_report_game_info: sends the player's role info to the union server.
 */
class ReportGameInfoHandler : AsyncHandler() {
    override fun handleRequest(request: RequestWithSession, callback: Callback2) {
        request.message.body.classLoader = MessageUtil::class.java.classLoader
        val bean = request.message.body.getParcelable<Parcelable>("msg_body_data") as? UserGameInfoBean
        if (bean == null) {
            callback.onResult(Response(request, ApiException.generateApiException(ApiException.SERVICE_ERROR_PARSE_MESSAGE_BODY)))
            return
        }
        UserGameInfoReporter(request.session, bean, object : ReportCallback {
            override fun onSuccess() {
                callback.onResult(Response(request, ApiException.SUCCESS_RESULT, MessageStringBean("report game info success")))
            }

            override fun onFailure(code: Int, message: String) {
                callback.onResult(Response(request, ApiException.generateApiException(code, message)))
            }
        }).report()
    }
}
