/*
 * Handles an init request by reading the InitParamsFallbackBean parcelled under "msg_body_data" in
 * the message body. If the bean is missing or of another type, it answers the callback at once
 * with a parse-error response. Otherwise it hands the parameters, request and callback to the
 * session's init callback, which starts a run or joins the one already open.
 */
package app.init

import android.os.Parcelable
import app.sdk.handler.AsyncHandler
import com.hihonor.gamecenter.fallback.core.session.RequestWithSession
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.InitParamsFallbackBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

class InitRequestHandler : AsyncHandler() {

    public override fun handleRequest(request: RequestWithSession, callback: Callback2) {
        SDKLog.d("sdkInit", "InitHandler")
        // The bundle's class loader is set before getParcelable so the parcelled bean class can be
        // resolved while unparcelling.
        request.message.body.classLoader = MessageUtil.javaClass.classLoader
        // The safe cast turns both a missing key and a value of another Parcelable type into null,
        // and both take the error path below.
        val params = request.message.body.getParcelable<Parcelable>("msg_body_data") as? InitParamsFallbackBean
        if (params == null) {
            val exception = ApiException.generateApiException(ApiException.SERVICE_ERROR_PARSE_MESSAGE_BODY)
            callback.onResult(
                Response(
                    request,
                    exception,
                    MessageStringBean("json init message")
                )
            )
            // Returning here means no init is started, and the caller has already been answered
            // with the parse error.
            return
        }
        SDKLog.d("sdkInit", "InitHandler appid -> ${params.appId}")
        request.session.initCallback.startInit(params, request, callback)
    }
}
