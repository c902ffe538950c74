package http

import retrofit2.Response

/**
 * Reply of a Call2: the HTTP status and the converted body.
 */
class HttpResponse<T>(private val response: Response<T>) {
    val isSuccessful: Boolean
        get() = response.isSuccessful

    fun code(): Int = response.code()

    fun message(): String = response.message()

    fun body(): T? = response.body()

    /** The error body's text when the status failed, else null. */
    fun error(): String? = if (response.isSuccessful) null else response.errorBody()?.string()
}
