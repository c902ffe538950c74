/*
 * Maps each business type string to one handler: registering a known type replaces its handler,
 * and find or unregister on an unknown type returns null.
 */
package app.cloud.dispatch

internal class HandlerRegistry {
    private val handlers = linkedMapOf<String, MessageHandler2>()

    fun register(businessType: String, messageHandler: MessageHandler2) {
        handlers[businessType] = messageHandler
    }

    fun unregister(businessType: String): MessageHandler2? = handlers.remove(businessType)

    fun find(businessType: String): MessageHandler2? = handlers[businessType]
}
