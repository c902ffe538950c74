/*
 * Turns a cloud-game reply to a community jump request into a success or failure call on the
 * APICallback. The raw string is parsed into a message whose state picks the path. State 0 reads
 * the body as a JumpCommunityResultBean and branches on its errorCode. State 1 reads the body as
 * an ApiException and passes its code on. An unparseable message or body, an unknown state, or an
 * unexpected errorCode is mapped by fail to NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY.
 */
package app.cloud.dispatch

import com.hihonor.gamecenter.cloudgame.data.CloudGameMessageConverter
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.JumpCommunityResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gcjointsdk.APICallback

internal class CommunityJumpHandler(private val apiCallback: APICallback) : MessageHandler2 {
    private val messageConverter = CloudGameMessageConverter()

    override fun handleMessage(message: String) {
        val cloudGameMessage = messageConverter.parseCloudGameMessage(message)
        if (cloudGameMessage == null) {
            fail(ErrorCode.NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY)
            return
        }
        when (cloudGameMessage.state) {
            0 -> {
                SDKLog.d("ProxyApi", "jump to community success result:${message}")
                val jumpCommunityBean = JsonUtil.parse(cloudGameMessage.businessBody, JumpCommunityResultBean::class.java)
                SDKLog.d("ProxyApi", "jump to community result bean:${jumpCommunityBean}")
                if (jumpCommunityBean == null) {
                    fail(ErrorCode.NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY)
                    return
                }
                // Only errorCode 0 counts as success, and only NO_GAME_COMMUNITY_CONFIGURED is
                // reported with its own code; any other value, such as 5, is reported as the
                // generic failure code.
                when (jumpCommunityBean.errorCode) {
                    0 -> {
                        apiCallback.onSuccess("jump to community success")
                        SDKLog.d("ProxyApi", "jump to community success")
                    }
                    ErrorCode.NO_GAME_COMMUNITY_CONFIGURED.code -> {
                        SDKLog.d("ProxyApi", "community not configured")
                        apiCallback.onFailure(ErrorCode.NO_GAME_COMMUNITY_CONFIGURED.code, ErrorCode.NO_GAME_COMMUNITY_CONFIGURED.message)
                    }
                    else -> {
                        fail(ErrorCode.NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY)
                    }
                }
            }
            1 -> {
                SDKLog.d("ProxyApi", "jump to community failure result:${message}")
                val apiException = JsonUtil.parse(cloudGameMessage.businessBody, ApiException::class.java)
                SDKLog.d("ProxyApi", "jump to community bean:${apiException}")
                // A parsed exception's own code and message reach the caller unchanged; the
                // generic code is used only when the body cannot be parsed.
                apiException?.let {
                    apiCallback.onFailure(apiException.errorCode, apiException.message)
                }?: run {
                    fail(ErrorCode.NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY)
                }
            }
            else -> {
                fail(ErrorCode.NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY)
            }
        }
    }

    /**
     * Sends the enum's code and message together, so callers see the same pair for every collapsed
     * failure.
     */
    private fun fail(errorCode: ErrorCode) {
        apiCallback.onFailure(errorCode.code, errorCode.message)
    }
}
