package http

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * One request of the network kit, handed on to a Retrofit call.
 */
class Call2<T>(private val call: Call<T>) {

    @Throws(java.io.IOException::class)
    fun execute(): HttpResponse<T> = HttpResponse(call.execute())

    fun enqueue(callback: HttpCallback<T>) {
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                callback.onResponse(this@Call2, HttpResponse(response))
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                callback.onFailure(this@Call2, t)
            }
        })
    }

    fun cancel() = call.cancel()

    /** Lets service methods return Call2<T>. */
    class AdapterFactory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            if (getRawType(returnType) != Call2::class.java || returnType !is ParameterizedType) {
                return null
            }
            val bodyType = getParameterUpperBound(0, returnType)
            return object : CallAdapter<Any, Call2<Any>> {
                override fun responseType(): Type = bodyType
                override fun adapt(call: Call<Any>): Call2<Any> = Call2(call)
            }
        }
    }
}
