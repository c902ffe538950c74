/*
 * Adapts an asynchronous Call2 to ApiCallback2, so that each onResponse or onFailure ends in
 * exactly one onSuccess or onFail call. A success needs four things: an HTTP success with no
 * error, a non-null body, a body that is a BaseRespBean, and isSuccess() returning true on it. So
 * a T outside BaseRespBean can never reach onSuccess.
 */
package sdk.util

import com.hihonor.gamecenter.fallback.core.bean.BaseRespBean
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import http.Call2
import http.HttpCallback
import http.HttpResponse

internal class ApiCall<T: Any>(private val call: Call2<T>) {

    private val TAG = "response"

    fun enqueue(listener: ApiCallback2<T>) {

        call.enqueue(object : HttpCallback<T> {
            override fun onResponse(call: Call2<T>, response: HttpResponse<T>) {
                if (!response.isSuccessful || response.error() != null) {
                    SDKLog.d(TAG,"error code:${response.code()} message:${response.message()}")
                    listener.onFail(response.code(), response.message())
                } else {
                    val body = response.body()
                    if (body == null)
                        listener.onFail(response.code(), "response is null")
                    else if (body is BaseRespBean) {
                        if (body.isSuccess()) {
                            SDKLog.d(TAG, body.toString())
                            listener.onSuccess(body)
                        } else {
                            // This is a server-level rejection. The HTTP status was a success
                            // here, so the code and message come from the body.
                            listener.onFail(body.errorCode, body.errorMessage)
                        }
                    } else {
                        listener.onFail(response.code(),"not BaseRespBean")
                    }
                }
            }

            override fun onFailure(call: Call2<T>, t: Throwable) {
                val message = t.message?:"error message is null"
                SDKLog.i(TAG,"error:$message")
                // Transport failures carry no HTTP code, so a fixed SDK error code is reported
                // with the throwable's message.
                listener.onFail(
                    ErrorCode.ACCESS_SERVER_RETURN_ERROR.code,
                    message
                )
            }
        })
    }
}
