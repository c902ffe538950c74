package config

/**
 * Result of a config query: the value, or the server's error code and message.
 */
interface ResponseCallback<T> {
    fun onSuccess(t: T)

    fun onError(code: Int, message: String)
}
