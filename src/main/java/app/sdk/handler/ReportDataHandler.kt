package app.sdk.handler

import android.os.Parcelable
import com.hihonor.gamecenter.fallback.core.session.RequestWithSession
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.EventBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil

/**
 * server_report_data: an analytics event of the game SDK, sent with the session's common fields.
 */
class ReportDataHandler : SessionHandler() {
    override fun handleRequest(request: RequestWithSession): Response {
        request.message.body.classLoader = MessageUtil::class.java.classLoader
        val bean = request.message.body.getParcelable<Parcelable>("msg_body_data") as? EventBean
            ?: return Response(request, ApiException.generateApiException(ApiException.SERVICE_ERROR_PARSE_MESSAGE_BODY))
        request.session.reporter.reportEventMap(bean.eventId, bean.eventMap, bean.alsoReportToMaintenance)
        return Response(request, ApiException.SUCCESS_RESULT, MessageStringBean("report data success"))
    }
}
