/*
 * Routes messages between the SDK and the cloud game. sendMessage registers a one-shot response
 * handler under the message's business type and forwards the message through cloudGame, or queues
 * it while sendReady is false. onMessage, the receiver set in init, looks up the handler for an
 * incoming message's business type, runs it, and then unregisters it. The first-frame status
 * handler is the only one kept, and it toggles sendReady and drains pendingMessages. Outbound
 * messages are reported with type "1" and inbound ones with type "4".
 */
package app.cloud.dispatch

import cloud.fendalix.CloudReportManager
import com.hihonor.gamecenter.cloudgame.CloudGame
import com.hihonor.gamecenter.cloudgame.data.CloudGameMessageConverter
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import java.util.LinkedList

/**
 * MessageDispatcher 采用PA(ProxyApi)接口发送消息，并把收到的消息交给对应的处理器
 */
 class MessageDispatcher(private val cloudGame: CloudGame) : CloudGame.Receiver {

    /**
     * A FIFO of messages held while sending is paused, oldest first. It is public because
     * ActivityVisibleStatusHandler copies and clears it when sending resumes.
     */
    val pendingMessages: LinkedList<PendingMessage> = LinkedList()

    /**
     * 处理消息的处理器注册中心，用于PA接口注册对应类型的处理器
     */
    private val handlerRegistry: HandlerRegistry = HandlerRegistry()

    /**
     * 云业务消息转换器，用于解析传入的消息并得到对应的业务类型
     */
    private val converter = CloudGameMessageConverter()

    /**
     * Activity可见状态通知，处理事件
     */
    init {
        // 处理PA接收消息
        cloudGame.setReceiver(this)
        // Registered once here and kept registered by onMessage, unlike the one-shot handlers
        // added in sendMessage().
        handlerRegistry.register(
            "message_status_first_frame_arrival",
            ActivityVisibleStatusHandler(this)
        )
    }

    /**
     * Starts as true, so messages are sent immediately until a status handler sets it to false on
     * "onStop".
     */
    var sendReady = true

    /**
     * 接收PA消息，并交给已注册的消息处理器处理
     *
     * @param message 接受PA消息
     */
    override fun onMessage(message: String) {
        // An incoming message that cannot be parsed is dropped without a report or handler call.
        val cloudGameMessage = converter.parseCloudGameMessage(message)
        cloudGameMessage?.let {
            val businessType = converter.convertToBusinessType(it)
            val messageId = cloudGameMessage.businessParameters?.messageId ?: ""
            CloudReportManager.reportMessage(
                messageCode = it.messageCode,
                businessType = businessType,
                messageId = messageId,
                type = "4"
            )
            val messageHandler =
                handlerRegistry.find(businessType)
            SDKLog.d(
                "MessageDispatcher",
                "onMessage messageId = $messageId ;businessType = $businessType ;messageHandler = $messageHandler"
            )
            // If no handler is registered for this type, the message is reported but not handled.
            messageHandler?.handleMessage(message)
            if (businessType != "message_status_first_frame_arrival") {
                // Handlers are keyed only by business type. A second response of the same type
                // finds nothing unless sendMessage registered again.
                handlerRegistry.unregister(businessType)
            } else {
                SDKLog.d(
                    "MessageDispatcher",
                    "deal Proxy Activity Visible Status not unregisterMessageHandler "
                )
            }
        }
    }

    /**
     * 发送消息，利用PA提供的sendMessage方法进行发送
     *
     * @param message 发送PA消息
     * @param handler 消息处理器
     */
    fun sendMessage(
        message: String,
        handler: MessageHandler2,
    ) {
        // An outgoing message that cannot be parsed is neither queued nor sent.
        val cloudGameMessage = converter.parseCloudGameMessage(message)
        cloudGameMessage?.let {
            val businessType = converter.convertToBusinessType(it)
            if (sendReady.not()) {
                // Caps the queue at 100 entries. With 100 queued, the 101st message evicts the
                // oldest, so the size stays at 100.
                if (pendingMessages.size >= 100) {
                    pendingMessages.poll() // （删除队列从头部删除）
                }

                pendingMessages.add(
                    PendingMessage(
                        message,
                        handler
                    )
                )
                SDKLog.d("MessageDispatcher", "dispatch  NoSendMessage businessType = $businessType ")
                // Queued messages are not reported here. They are reported with type "1" when
                // replayed through this method.
                return
            }
            val messageId = cloudGameMessage.businessParameters?.messageId ?: ""
            CloudReportManager.reportMessage(
                messageCode = it.messageCode,
                businessType = businessType,
                messageId = messageId,
                type = "1"
            )
            SDKLog.d(
                "MessageDispatcher",
                "dispatch businessType = $businessType  " +
                        ";;handler = $handler " +
                        " cloudGameMessage = $it"
            )
            // Registers before sending, so the handler is already in place when a response for
            // this business type is dispatched to onMessage.
            handlerRegistry.register(businessType, handler)
            cloudGame.sendMessage(message)
        }
    }

    /**
    ** 需要延迟发送的消息
    */
    class PendingMessage(
        val message: String,
        val handler: MessageHandler2
    ){
        /**
         * Two pending entries are equal when both the message text and the handler are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PendingMessage) return false

            if (message != other.message) return false
            if (handler != other.handler) return false

            return true
        }

        /**
         * Combines the same two fields that equals compares, keeping hashCode consistent with it.
         */
        override fun hashCode(): Int {
            var result = message.hashCode()
            result = 31 * result + handler.hashCode()
            return result
        }

        override fun toString(): String {
            return "PendingSendMessage(message=$message, handler=$handler)"
        }
    }
}
