/*
 * Turns an IAP TaskApiCall into a Task for the caller. sendTask attaches a fresh
 * TaskCompletionSource to the call, then sendRequest either answers the call locally or forwards
 * it to the peer. The environment check is answered locally with a ready status and the current
 * country code. Every other event type becomes a message built from that event type, the request
 * object, the Iap app and cp ids and the call's package name, sent through the dispatcher from
 * setMessageSender with an IapResponseHandler for the reply.
 */
package cloud.fendalix

import android.os.Bundle
import app.cloud.dispatch.IapResponseHandler
import app.cloud.dispatch.MessageDispatcher
import com.hihonor.gamecenter.cloudgame.CloudGame
import com.hihonor.gamecenter.cloudgame.data.CloudGameRequestMessageConverter
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.iap.framework.data.ApiException
import com.hihonor.iap.sdk.Iap
import com.hihonor.iap.sdk.bean.IsEnvReadyResult
import com.hihonor.iap.sdk.tasks.Task
import com.hihonor.iap.sdk.tasks.TaskCompletionSource
import com.hihonor.iap.sdk.tasks.task.TaskApiCall
import com.hihonor.iap.sdk.utils.CountryUtils

/**
 * 任务请求发送器
 */
class TaskRequestSender(private val cloudGame: CloudGame) {
    /**
     * setMessageSender must run before sendTask for any forwarded request to leave this object.
     */
    private var messageSender: MessageDispatcher? = null

    // 消息转换器
    private val messageConverter = CloudGameRequestMessageConverter()

    /**
     * 设置消息发送器
     */
    fun setMessageSender(sender: MessageDispatcher?) {
        this.messageSender = sender
    }

    /**
     * 发送请求
     *
     * @param apiCall API调用
     * @param request 请求数据
     * @param <T>     请求类型
     */
    private fun <T> sendRequest(apiCall: TaskApiCall<*>, request: T) {
        // 对于检查环境请求，直接处理不通过消息发送
        if ("msg_check_env_ready" == apiCall.getRequestBody().getEventType()) {
            val bundle = Bundle()
            val result = IsEnvReadyResult()
            result.setEnvStatus(1) // 环境状态固定为就绪
            result.setCountry(CountryUtils.getGrsCountryCode())
            // The result goes into the bundle under message_body_data. apiCall.onResponse then
            // runs synchronously with ApiException(0), before sendTask returns.
            bundle.putSerializable("message_body_data", result)

            // 直接返回成功结果
            apiCall.onResponse(apiCall.getContext(), ApiException(0), bundle)
        } else {
            SDKLog.d(
                TAG,
                " IAProxyApi sendRequest " + apiCall.getRequestBody().getEventType() + "  apiCall.requestBody.body = " + apiCall.getRequestBody().getBody()
            )

            SDKLog.d(
                TAG,
                " IAProxyApi sendRequest " + apiCall.getRequestBody().getEventType() + "  dataRequest = " + request
            )
            // 转换请求为消息并发送给对端
            val message = messageConverter.convertIAPSDKBeanToMessage(
                context = AppContextProvider.sAppContext,
                messageType = apiCall.getRequestBody().getEventType(),
                messageCode = 1,
                bean = request,
                appId = Iap.sAppId,
                cpId = Iap.sCpId,
                packageName = apiCall.getContext().getPackageName(),
                messageId = System.nanoTime().toString()
            )

            // The handler receives the same apiCall, so the peer's reply reaches the completion
            // source that sendTask attached.
            messageSender?.sendMessage(message, IapResponseHandler(apiCall))
        }
    }

    /**
     * 发送任务请求
     *
     * @param apiCall API调用
     * @param request 请求数据
     * @param <TResult> 返回结果类型
     * @param <T>       请求类型
     * @return Task
     */
    fun <TResult, T> sendTask(apiCall: TaskApiCall<TResult>, request: T): Task<TResult?> {
        val tcs = TaskCompletionSource<TResult?>()
        // The source is attached before sendRequest because the environment-check path calls
        // onResponse on this thread before sendRequest returns.
        apiCall.setTaskCompletionSource(tcs)
        sendRequest<T>(apiCall, request)
        return tcs.getTask()
    }

    companion object {
        private const val TAG = "ProxyApi"
    }
}
