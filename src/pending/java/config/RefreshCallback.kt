package config

/**
 * End of a ConfigModule request: the session's config was refreshed, or the request failed.
 */
interface RefreshCallback {
    fun onRefresh()

    fun onError(code: Int, message: String)
}
