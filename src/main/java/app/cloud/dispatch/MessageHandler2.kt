package app.cloud.dispatch

/**
 * Handles one reply from the cloud peer, found by its business type.
 */
interface MessageHandler2 {
    fun handleMessage(message: String)
}
