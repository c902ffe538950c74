/*
 * Handles the message a client sends when it moves to the background. It reads a RunInvisibleBean
 * from the body, passes its finish-all flag to the session, and echoes the flag back.
 */
package gamesdk.service.router

import android.os.Parcelable
import app.sdk.handler.SessionHandler
import com.hihonor.gamecenter.fallback.core.session.RequestWithSession
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.RunInvisibleBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.RunInvisibleResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil

/**
 * (SDK -> 服务) SDK主动退到后台<br></br>
 */
class RunInBackgroundHandler : SessionHandler() {

    override fun handleRequest(request: RequestWithSession): Response {
        // The body Bundle needs a class loader that can find RunInvisibleBean before getParcelable
        // unmarshals it.
        request.message.body.classLoader = MessageUtil::class.java.classLoader
        val inputData: RunInvisibleBean? =
                request.message.body.getParcelable<Parcelable>("msg_body_data") as? RunInvisibleBean
        // A missing or differently typed body yields a parse error code, though the response still
        // carries a message bean.
        if (null == inputData) {
            return Response(
                    request,
                    ApiException.generateApiException(
                            ApiException.SERVICE_ERROR_PARSE_MESSAGE_BODY
                    ),
                    MessageStringBean("sdk to background")
            )
        }
        //服务存储SDK最新退到后台的状态
        val session = request.session
        session.onFinish(inputData.isFinishAll, 1)
        return Response(
                request,
                ApiException.SUCCESS_RESULT,
                RunInvisibleResultBean(inputData.isFinishAll)
        )
    }

}
