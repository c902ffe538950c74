package app.sdk.handler

import android.os.Parcelable
import com.hihonor.gamecenter.fallback.core.session.RequestWithSession
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.PayPullUpBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil

/**
 * server_notice_pay_pull_up: reports that the game opened the payment screen.
 */
class PayPullUpHandler : SessionHandler() {
    override fun handleRequest(request: RequestWithSession): Response {
        request.message.body.classLoader = MessageUtil::class.java.classLoader
        val bean = request.message.body.getParcelable<Parcelable>("msg_body_data") as? PayPullUpBean
            ?: return Response(request, ApiException.generateApiException(ApiException.SERVICE_ERROR_PARSE_MESSAGE_BODY))
        request.session.reporter.reportPaymentPullUp(bean.errorCode, bean.from, bean.productOrderIntentReq, bean.productOrderIntentWithPriceReq)
        return Response(request, ApiException.SUCCESS_RESULT, MessageStringBean("pay pull up success"))
    }
}
