package config

/**
 * Result of a config refresh: applied, or the error code and message.
 */
interface RefreshCallback {
    fun onRefresh()

    fun onError(code: Int, message: String)
}
