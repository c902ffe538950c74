package sdk.util

/**
 * Result of one union API call: the reply bean, or an error code and message.
 */
interface ApiCallback2<T> {
    fun onSuccess(data: T)

    fun onFail(code: Int, message: String)
}
