/*
 * Builds analytics events for the cloud-game path and sends them through FallbackApiManager. Each
 * public report method fills an ordered string map with its own keys and a fixed event ID, then
 * passes it to reportEvent. reportEvent adds the shared cloud tags and wraps everything in an
 * EventBean. The mutable cloudGameSource is read when each event is sent, so it has to be set
 * before any report that should carry it. Payment pull-up parsing logs bad input and still sends
 * whatever it gathered.
 */
package cloud.fendalix

import android.content.Context
import com.hihonor.gamecenter.gamesdk.common.framework.data.EventBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.fallback.FallbackApiManager
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.ApkManager
import com.hihonor.gamecenter.fallback.core.bean.ProductOrderIntentReq
import com.hihonor.gamecenter.fallback.core.bean.ProductOrderIntentWithPriceReq

object CloudReportManager {
    private val TAG = "CloudGame_ReportManage"
    /**
     * Copied into every event as cloudgame_source when reportEvent runs; until something assigns
     * it, events carry an empty value.
     */
    var cloudGameSource: String = ""

    /**
     * 上报事件(Cloud Game Report)
     * @param eventId 事件ID
     * @param eventMap 事件参数Map
     * @param hasTime 是否需要上报时间戳
     */
    fun reportEvent(
        eventId: String,
        eventMap: LinkedHashMap<String, String> = linkedMapOf(),
        hasTime: Boolean = true,
    ) {
        // These keys are written after the caller's entries, so they overwrite any same-named keys
        // the caller supplied, and they go into the caller's own map rather than a copy. The
        // default argument builds a new map on each call, so calls that omit the map never share
        // one.
        eventMap["game_type"] = "cloud"
        eventMap["cloudgame_source"] = cloudGameSource
        eventMap["report_source"] = "sdk_cloud_game"
        FallbackApiManager.reportData(AppContextProvider.sAppContext, EventBean(eventId, eventMap, hasTime))
    }

    /**
     * 实例化云游后上报
     */
    fun reportCloudGameStart() {
        reportEvent("8812003107", linkedMapOf())
    }

    /**
     * 耗时、错误异常上报
     */
    fun reportTimeConsumingError(time: Long, errorCode: Int = 0, errorMsg: String? = null) {
        // error_code is always present and defaults to "0"; msg is added only for a non-null,
        // non-empty message.
        val eventMap = linkedMapOf<String, String>().apply {
            this["time_consuming"] = time.toString()
            this["error_code"] = errorCode.toString()
            errorMsg?.let{if (it.isNotEmpty()) this["msg"] = errorMsg }
        }
        reportEvent("8812003131", eventMap)
    }

    /**
     * 消息中心
     */
    fun reportMessage(messageCode: Int, businessType: String, messageId: String, type: String) {
        val eventMap = linkedMapOf<String, String>().apply {
            this["message_code"] = messageCode.toString()
            this["business_type"] = businessType
            this["message_id"] = messageId
            this["type"] = type
        }
        reportEvent("8812000042", eventMap)
    }

    /**
     * Mms版本错误上报
     */
    fun reportMmsVersionError(errorCode: Int, msg: String?) {
        val eventMap = linkedMapOf<String, String>().apply {
            this["error_code"] = errorCode.toString()
            msg?.let { if (it.isNotEmpty()) this["msg"] = it }
            this["mms_app_version_code"] = getMmsVersionCode(AppContextProvider.sAppContext).toString()
        }
        reportEvent("8812000038", eventMap)
    }

    // 获取荣耀id版本号
    private fun getMmsVersionCode(context: Context): Int {
        // A null result means the hard-coded package is not installed, and that case is reported
        // as version 0.
        val appInfo = ApkManager.getAppInfo(context, "com.hihonor.id")
        return if (appInfo != null) {
            appInfo.versionCode
        } else {
            0
        }
    }

    /**
     * The "" defaults are skipped by the isNullOrEmpty checks below, so omitting an intent behaves
     * the same as passing null.
     */
    fun reportPaymentPullUp(errorCode: String, payIntent: String? = "", payIntentWithPrice: String? = "") {
        val eventMap = linkedMapOf<String, String>().apply {
            this["error_code"] = errorCode
        }
        // Parsing runs inside runCatching, so an exception is only logged, and the event at the
        // end is still sent with error_code plus any fields collected before the failure. For
        // example, if payIntent parses but payIntentWithPrice throws, the map holds only the first
        // request's fields.
        runCatching {
            if (payIntent.isNullOrEmpty().not()) {
                val data = JsonUtil.parse(payIntent!!, ProductOrderIntentReq::class.java)
                data?.let {
                    eventMap["productType"] = it.productType.toString()
                    if (it.productId.isNullOrEmpty().not()) {
                        eventMap["productId"] = it.productId!!
                    }
                    if (it.bizOrderNo.isNullOrEmpty().not()) {
                        eventMap["bizOrderNo"] = it.bizOrderNo!!
                    }
                    if (it.developerPayload.isNullOrEmpty().not()) {
                        eventMap["developerPayload"] = it.developerPayload!!
                    }
                    eventMap["needSandboxTest"] = it.needSandboxTest.toString()
                }
            }

            // This block runs second, so when both intents are given, its productType, productId,
            // bizOrderNo, developerPayload and needSandboxTest replace those taken from payIntent.
            // Text fields are added only when non-empty. productType, price and needSandboxTest
            // are written unconditionally in their string form.
            if (payIntentWithPrice.isNullOrEmpty().not()) {
                val data = JsonUtil.parse(payIntentWithPrice!!, ProductOrderIntentWithPriceReq::class.java)
                data?.let {
                    eventMap["productType"] = it.productType.toString()
                    if (it.productId.isNullOrEmpty().not()) {
                        eventMap["productId"] = it.productId!!
                    }
                    if (it.currency.isNullOrEmpty().not()) {
                        eventMap["currency"] = it.currency!!
                    }
                    eventMap["price"] = it.price.toString()
                    if (it.productName.isNullOrEmpty().not()) {
                        eventMap["productName"] = it.productName!!
                    }
                    if (it.productDesc.isNullOrEmpty().not()) {
                        eventMap["productDesc"] = it.productDesc!!
                    }
                    if (it.bizOrderNo.isNullOrEmpty().not()) {
                        eventMap["bizOrderNo"] = it.bizOrderNo!!
                    }
                    if (it.developerPayload.isNullOrEmpty().not()) {
                        eventMap["developerPayload"] = it.developerPayload!!
                    }
                    eventMap["needSandboxTest"] = it.needSandboxTest.toString()
                }
            }
        }.onFailure { SDKLog.e(TAG, "paymentPullUp-> $it") }
        reportEvent("8812003134", eventMap)
    }

    fun reportPaymentResult(
        errorCode: String,
        payOrderId: String?,
        isPurchase: Boolean?,
        price: String,
        payMoney: String,
        payOrderFinishTime: Long,
        purchaseProductInfo: String,
        errorMsg: String? = null,
    ) {
        val eventMap = linkedMapOf<String, String>().apply {
            this["error_code"] = errorCode
            this["pay_order_price"] = price
            // A null order ID is sent as an empty string, so the key is present in every result
            // event.
            this["pay_order_id"] = payOrderId ?: ""
            this["pay_order_money"] = payMoney
            this["pay_order_finish_time"] = payOrderFinishTime.toString()
            if (errorMsg.isNullOrEmpty().not()) {
                this["msg"] = errorMsg!!
            }
        }
        reportEvent("8812003135", eventMap)
    }
}
