/*
 * Lets a request through only when the calling uid is this process or belongs to a package named
 * "com.hihonor.id"; any other caller gets error code 2 with no request attached. For callers that
 * pass, a "client_disconnect" message is answered here and does not go further down the chain. A
 * disconnect flagged as a timeout calls onTimeout. Otherwise the connection disconnects only when
 * it has no pending tasks, and refuses with an internal error when it does. Every other message
 * type goes on through chain.proceed.
 */
package client.dispatch

import android.os.Parcelable
import android.os.Process
import android.text.TextUtils

import com.hihonor.gamecenter.gamesdk.common.framework.Interceptor
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.DisconnectBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.service.GameServiceConnection

class ConnectionInterceptor(
    clientConnection: GameServiceConnection,
) : Interceptor {

    private val mConnection: GameServiceConnection = clientConnection

    /**
     * Matching the own process uid returns true without a package lookup. A null package list from
     * the package manager is treated as not matching.
     */
    private fun isHonorIdCaller(uid: Int): Boolean {
        if (Process.myUid() == uid) {
            return true
        }
        val packageNames = AppContextProvider.sAppContext.packageManager.getPackagesForUid(uid) ?: return false
        for (packageName in packageNames) {
            if (!TextUtils.isEmpty(packageName) && packageName == "com.hihonor.id") {
                return true
            }
        }
        return false
    }

    /**
     * 处理拦截器
     * @param chain 拦截器链
     * Response
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        // A missing request is answered with an internal error, and the response carries a null
        // request.
        val request = chain.request() ?:
        return Response(null,
            ApiException.generateApiException(ApiException.SERVICE_ERROR_INTERNAL_ERROR, "request is null"))
        // 判断调用方进程是否是荣耀ID
        var bValue = isHonorIdCaller(request.callingUid)
        return if (bValue) {
            // action处理，对于disconnect的处理
            if (request.message.messageType == "client_disconnect") {
                // The bundle needs a class loader that can resolve DisconnectBean before
                // getParcelable reads it. Without one, unparcelling the custom class can fail.
                request.message.body.classLoader = MessageUtil::class.java.classLoader
                // The safe cast gives null when the entry is missing or has another type, so the
                // code falls through to the pending-task check.
                val body = request.message.body.getParcelable<Parcelable>("msg_body_data") as? DisconnectBean
                // A timeout disconnect skips the pending-task check and reports success straight
                // away.
                if (body != null && body.timeout) {
                    mConnection.onTimeout()
                    return Response(
                        request,
                        ApiException.SUCCESS_RESULT,
                        MessageStringBean("unbind service")
                    )
                }
                // A normal disconnect goes ahead only when exactly zero tasks are pending. If one
                // or more are pending, the code falls to the error response below.
                if (mConnection.pendingTaskCount == 0) {
                    mConnection.disconnect()
                    return Response(
                        request,
                        ApiException.SUCCESS_RESULT,
                        MessageStringBean("unbind service")
                    )
                }
                return Response(
                    request,
                    ApiException.generateApiException(
                        ApiException.SERVICE_ERROR_INTERNAL_ERROR,
                        "task size > 0,cannot disconnect"
                    ),
                    MessageStringBean("task size > 0,cannot disconnect")
                )
            }
            // Only approved callers sending non-disconnect messages reach the next interceptor.
            chain.proceed(request)
        } else
            Response(null,
                ApiException.generateApiException(2, "the calling process is not honor service"))
    }
}
