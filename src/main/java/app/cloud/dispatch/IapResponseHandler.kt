/*
 * Turns a cloud IAP response message into exactly one call of apiCall.onResponse and then returns.
 * State 1 passes the ApiException parsed from the body, or one with code 80012 if parsing yields
 * nothing. State 0 parses the body into the result bean chosen by messageCode, stores it under
 * "message_body_data" in a Bundle, and reports success with ApiException(0). Any other state, or a
 * message that cannot be parsed, reports 80012 with a reason string. As a result, the caller's
 * task always completes, whatever arrives.
 */
package app.cloud.dispatch

import android.os.Bundle
import com.hihonor.gamecenter.cloudgame.data.CloudGameMessageConverter
import com.hihonor.gamecenter.cloudgame.data.CloudMessageType
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.iap.framework.data.ApiException
import com.hihonor.iap.sdk.bean.ConsumeResult
import com.hihonor.iap.sdk.bean.OwnedPurchasesResult
import com.hihonor.iap.sdk.bean.ProductInfoResult
import com.hihonor.iap.sdk.tasks.task.TaskApiCall

class IapResponseHandler(private val apiCall: TaskApiCall<*>) : MessageHandler2 {

    private val tag = "IAPRMH"

    private val converter = CloudGameMessageConverter()

    override fun handleMessage(message: String) {
        SDKLog.d(tag, "IAPResponse result:$message")
        val cloudGameMessage = converter.parseCloudGameMessage(message)
        cloudGameMessage?.let {
            if (it.state == 1) {
                SDKLog.d(tag, "IAPResponse fail ")
                val apiException: ApiException? = JsonUtil.parse(it.businessBody, ApiException::class.java)
                if (apiException == null) {
                    // 80012 is the code this handler uses for every failure it detects itself,
                    // told apart only by the message text.
                    apiCall.onResponse(apiCall.context, ApiException(80012, "apiException is null"), null)
                    return
                }
                apiCall.onResponse(apiCall.context, apiException, null)
                return
            } else if (it.state == 0) {
                SDKLog.d(tag, "IAPResponse success ")
                val data = Bundle()
                // A messageCode that matches no branch, including cancel-subscription, leaves the
                // Bundle empty but is still reported as a success below.
                when (it.messageCode) {
                    CloudMessageType.GCSDK_IAP_CONSUME_PRODUCT_RESPONSE.code -> {
                        // JsonUtil.parse returns a nullable result, so a body that cannot be
                        // parsed stores null under the key rather than failing the call.
                        data.putSerializable(
                            "message_body_data",
                            JsonUtil.parse(
                                it.businessBody,
                                ConsumeResult::class.java
                            )
                        )
                    }

                    // This branch and the owned-purchased branch below both decode into
                    // OwnedPurchasesResult, so callers see the same bean type for both queries.
                    CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASE_RECORD_RESPONSE.code -> {
                        data.putSerializable(
                            "message_body_data",
                            JsonUtil.parse(
                                it.businessBody,
                                OwnedPurchasesResult::class.java
                            )
                        )
                    }

                    CloudMessageType.GCSDK_IAP_GET_PRODUCT_INFO_RESPONSE.code -> {
                        data.putSerializable(
                            "message_body_data",
                            JsonUtil.parse(
                                it.businessBody,
                                ProductInfoResult::class.java
                            )
                        )
                    }
                    //查询已购未消耗的商品
                    CloudMessageType.GCSDK_IAP_GET_OWNED_PURCHASED_RESPONSE.code -> {
                        data.putSerializable(
                            "message_body_data",
                            JsonUtil.parse(
                                it.businessBody,
                                OwnedPurchasesResult::class.java
                            )
                        )
                    }
                    // 取消订阅 暂无回调
                    CloudMessageType.GCSDK_IAP_CANCEL_SUBSCRIPTION_PRODUCT_RESPONSE.code -> {
                    }

                }
                // Code 0 marks success. Data goes with it even when no branch above filled it.
                apiCall.onResponse(
                    apiCall.context, ApiException(0),
                    data
                )
                return
            } else {
                SDKLog.d(tag, "state is error")
                apiCall.onResponse(apiCall.context, ApiException(80012, "state is error"), null)
                return
            }
        } ?: run {
            SDKLog.d(tag, "cloudGameMessage is null")
            apiCall.onResponse(apiCall.context, ApiException(80012, "cloudGameMessage is null"), null)
            return
        }
    }
}
