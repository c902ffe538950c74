/*
 * Turns visibility-status messages from the cloud game into changes of
 * MessageDispatcher.sendReady, the flag that decides whether outgoing messages are sent at once or
 * queued. A successful status (state 0) carries ExtraParameters in its body: "onStop" pauses
 * sending, "firstFrameArrival" resumes it and replays the queue, and any other value resumes it.
 * Every failure path, meaning state 1, an unknown state or an unparseable message, sets sendReady
 * to true, so sending is not left blocked. The handler writes the dispatcher's sendReady and
 * pendingMessages directly and stays registered for every status message.
 */
package app.cloud.dispatch

import cloud.fendalix.CloudReportManager
import com.hihonor.gamecenter.cloudgame.data.CloudGameMessageConverter
import com.hihonor.gamecenter.cloudgame.data.ExtraParameters
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

class ActivityVisibleStatusHandler(private val messageDispatcher: MessageDispatcher) : MessageHandler2 {

    private val tag = "PAVisibleStatusMH"

    private val converter = CloudGameMessageConverter()

    override fun handleMessage(message: String) {
        SDKLog.d(tag, "ActivityVisibleStatus result:$message")
        val cloudGameMessage = converter.parseCloudGameMessage(message)
        cloudGameMessage?.let {
            when (it.state) {
                0 ->{
                    val extraParameters: ExtraParameters? = JsonUtil.parse(it.businessBody, ExtraParameters::class.java)
                    SDKLog.d(tag, "ActivityVisibleStatus success bean:$extraParameters")
                    // Falls back to an empty string when the body cannot be parsed or has no
                    // source, so a stale source from an earlier message is overwritten.
                    CloudReportManager.cloudGameSource = extraParameters?.cloudGameSource ?: ""
                    when (extraParameters?.activityVisibleStatus) {
                        "firstFrameArrival" -> {
                            // Must be set before the replay, or sendMessage() would queue each
                            // message again instead of sending it.
                            messageDispatcher.sendReady = true
                            // Replays from a copy and clears the original first. sendMessage() may
                            // add to pendingMessages during the loop, and those additions are not
                            // iterated. Oldest messages go first.
                            val allMessages: MutableList<MessageDispatcher.PendingMessage> = mutableListOf()
                            allMessages.addAll(messageDispatcher.pendingMessages)
                            messageDispatcher.pendingMessages.clear() // 清空原始队列
                            val iterator = allMessages.iterator()
                            while (iterator.hasNext()) {
                                val next = iterator.next()
                                messageDispatcher.sendMessage(next.message, next.handler)
                                // 处理完消息后从复制的列表中移除
                                iterator.remove()
                            }
                        }
                        "onStop" ->{
                            //到后台 发送延迟
                            messageDispatcher.sendReady = false
                        }

                        else ->{
                            // This branch also runs when extraParameters is null, so a body that
                            // cannot be parsed still re-enables sending.
                            messageDispatcher.sendReady = true
                        }
                    }
                    SDKLog.d(
                        tag, "ActivityVisibleStatus  messageDispatcher.statusFirstFrameArrival = ${messageDispatcher.sendReady}"
                    )
                }
                // A failed status is treated like a resumed one, so queued messages are not held
                // back by a missing answer.
                1 ->{
                    SDKLog.d(tag, "ActivityVisibleStatus result: fail ")
                    messageDispatcher.sendReady = true
                }
                else -> {
                    SDKLog.e(tag, "ActivityVisibleStatus state is other state = ${it.state}")
                    messageDispatcher.sendReady = true
                }
            }
        } ?: run {
            SDKLog.e(tag, "ActivityVisibleStatus cloudGameMessage is null")
            messageDispatcher.sendReady = true
        }
    }
}
