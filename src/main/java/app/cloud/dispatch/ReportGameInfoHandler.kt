/*
 * Turns a game-info report response into exactly one APICallback call. State 0 with a body that
 * parses to MessageStringBean calls onSuccess with its message. State 1 calls onFailure with the
 * errorCode and message of the parsed ApiException. Everything else, including an unparseable
 * message or body and any other state, calls onFailure(-1, "").
 */
package app.cloud.dispatch

import com.hihonor.gamecenter.cloudgame.data.CloudGameMessageConverter
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gcjointsdk.APICallback

class ReportGameInfoHandler(private val apiCallback: APICallback) : MessageHandler2 {

    private val converter = CloudGameMessageConverter()
    override fun handleMessage(message: String) {
        val cloudGameMessage = converter.parseCloudGameMessage(message)
        cloudGameMessage?.let {
            when (it.state) {
                0 -> {
                    SDKLog.d("ProxyApi", "reportGameInfo success result:$message")
                    val messageStringBean: MessageStringBean? = JsonUtil.parse(it.businessBody, MessageStringBean::class.java)
                    SDKLog.d("ProxyApi", "reportGameInfo result bean:$messageStringBean")
                    messageStringBean?.let {
                        apiCallback.onSuccess(messageStringBean.message)
                    } ?: run {
                        // A success state whose body yields no bean is reported as a generic
                        // failure.
                        apiCallback.onFailure(-1, "")
                    }
                }
                1 -> {
                    SDKLog.d("ProxyApi", "reportGameInfo failure result:$message")
                    val apiException: ApiException? = JsonUtil.parse(it.businessBody, ApiException::class.java)
                    SDKLog.d("ProxyApi", "reportGameInfo bean:$apiException")
                    apiException?.let {
                        // The inner it here is the parsed ApiException, which shadows the outer
                        // message.
                        apiCallback.onFailure(it.errorCode, it.message)
                    } ?: run {
                        apiCallback.onFailure(-1, "")
                    }
                }
                else -> apiCallback.onFailure(-1, "")
            }
        } ?: run {
            apiCallback.onFailure(-1, "")
        }
    }

}
