/*
 * Turns the cloud side's reply to a purchase into a QuickPayCallback result and a payment report.
 * State 0 parses the body as PurchaseResultInfo, then parses its purchaseProductInfo string as a
 * second JSON document. Only when that inner parse succeeds are the order fields reported with
 * status "0" and onSuccess called. State 1 forwards a parsed ApiException, and other failures
 * build one locally with a fixed code. Every failure goes through fail, which reports before
 * calling onFail.
 */
package app.cloud.dispatch

import cloud.fendalix.CloudReportManager
import com.hihonor.gamecenter.cloudgame.data.CloudGameMessageConverter
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.iap.framework.data.ApiException
import com.hihonor.iap.sdk.IapClient
import com.hihonor.iap.sdk.bean.PurchaseProductInfo
import com.hihonor.iap.sdk.bean.PurchaseResultInfo

internal class PayFlowHandler(
    private val quickPayCallback: IapClient.QuickPayCallback,
) : MessageHandler2 {
    private val tag = "LPFRMH"
    private val messageConverter = CloudGameMessageConverter()

    override fun handleMessage(message: String) {
        SDKLog.d(tag, "launchPayFlow result:$message")
        val cloudGameMessage = messageConverter.parseCloudGameMessage(message)
        if (cloudGameMessage == null) {
            fail(ApiException(80012, "cloudGameMessage is null "))
            return
        }
        when (cloudGameMessage.state) {
            0 -> {
                val beanReturn = JsonUtil.parse(cloudGameMessage.businessBody, PurchaseResultInfo::class.java)
                SDKLog.d(tag, "launchPayFlow success bean:$beanReturn")
                val goodInfo = JsonUtil.parse(beanReturn?.purchaseProductInfo, PurchaseProductInfo::class.java)
                // Only the inner product is null-checked; beanReturn goes to onSuccess as parsed.
                if (goodInfo == null) {
                    SDKLog.d(tag, "success purchaseProductInfo is null")
                    fail(ApiException(800010, "handle pay result : purchaseProductInfo is null"))
                } else {
                    CloudReportManager.reportPaymentResult(
                        "0", goodInfo.orderId, goodInfo.isSandbox, goodInfo.price,
                        goodInfo.payMoney, goodInfo.purchaseTime, beanReturn?.purchaseProductInfo ?: ""
                    )
                    quickPayCallback.onSuccess(beanReturn, goodInfo)
                }
            }
            1 -> {
                SDKLog.d(tag, "launchPayFlow fail ")
                val apiException = JsonUtil.parse(cloudGameMessage.businessBody, ApiException::class.java)
                if (apiException == null) {
                    fail(ApiException(80012, "apiException is null "))
                } else {
                    // A parsed exception is forwarded with its own code, so the report status is
                    // that code and not a local one.
                    fail(apiException)
                }
            }
            else -> {
                SDKLog.d(tag, "launchPayFlow fail else businessType is error")
                fail(ApiException(80012, "businessType is error "))
            }
        }
    }

    private fun fail(exception: ApiException) {
        // The error code, turned into a string, takes the place of the "0" status used on success,
        // and the order fields are left blank or zero because no product was parsed.
        CloudReportManager.reportPaymentResult(exception.errorCode.toString(), "", false, "", "", 0, "", exception.message)
        quickPayCallback.onFail(exception)
    }
}
