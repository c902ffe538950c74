package config

/**
 * Answer of a ConfigProvider query: the cached or fetched value, or the error code and message.
 */
interface ResponseCallback<T> {
    fun onSuccess(result: T)

    fun onError(code: Int, message: String)
}
