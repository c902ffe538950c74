package sdk.util

/**
 * Result of a union server call: the response body, or the error code and message.
 */
interface ApiCallback2<T> {
    fun onSuccess(t: T)

    fun onFail(code: Int, message: String)
}
