package app.sdk.handler

import android.os.Parcelable
import com.hihonor.gamecenter.fallback.core.payHint.PayVipHintFetcher
import com.hihonor.gamecenter.fallback.core.session.RequestWithSession
import com.hihonor.gamecenter.gamesdk.common.framework.data.NoticePayFinishBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil

/**
 * server_notice_pay_finish: reports the payment, then fetches the VIP and coupon hints.
 */
class PayFinishHandler : AsyncHandler() {
    override fun handleRequest(request: RequestWithSession, callback: Callback2) {
        request.message.body.classLoader = MessageUtil::class.java.classLoader
        val bean = request.message.body.getParcelable<Parcelable>("msg_body_data") as? NoticePayFinishBean
        if (bean != null) {
            request.session.reporter.reportPayResult(bean.errorCode, bean.price, bean.payOrderNo ?: "", bean.payMoney, bean.purchaseTime)
        }
        PayVipHintFetcher(request, callback).startFetch(bean)
    }
}
