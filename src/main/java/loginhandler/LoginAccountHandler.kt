/*
 * Handles an asynchronous request that carries a GetLoginResultBean by calling
 * GameLoginManager.logout with its appid. The caller gets its answer through the framework
 * callback. The nested LoginAccountCallback turns the AuthorizeListener outcome into a Response: a
 * HonorLoginResultBean on success, or an ApiException with a MessageBooleanBean(true) body on
 * failure. A body that is missing or of the wrong type returns error 1000 at once.
 */
package loginhandler

import android.os.Parcelable
import com.hihonor.gamecenter.gamesdk.common.framework.Request
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.GetLoginResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.HonorLoginResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageBooleanBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil
import com.hihonor.gamecenter.gamesdk.sdk.handler.AsyncRequestHandler
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import sdk.login.GameLoginManager
import authorize.AuthorizeListener

class LoginAccountHandler : AsyncRequestHandler() {
    private val tag = "s_c_gcgchn"

    override fun processAsync(request: Request, callback: AsyncRequestHandler.ResponseCallback) {
        // The bundle must use this class loader before reading, so the parcelled bean class can be
        // resolved while it is unmarshalled.
        request.message.body.classLoader = MessageUtil::class.java.classLoader
        // A missing key and a Parcelable of another type both give null here and fall through to
        // the 1000 error below.
        val resultBean =
            request.message.body.getParcelable<Parcelable>("msg_body_data") as? GetLoginResultBean
        if (resultBean != null) {
            // The handler itself is passed only so the callback can log under its private tag,
            // which a nested class may read.
            GameLoginManager().logout(resultBean.appid, LoginAccountCallback(callback, request, this))
        } else {
            callback.onResponse(
                Response(
                    request, ApiException.generateApiException(1000, "appid is empty"),
                    MessageBooleanBean(true)
                )
            )
        }
    }

    class LoginAccountCallback(
        private val callback: AsyncRequestHandler.ResponseCallback,
        private val request: Request,
        private val handler: LoginAccountHandler
    ) : AuthorizeListener {
        /**
         * On this path the third field of the result is always an empty string.
         */
        override fun onSuccess(openId: String, authorizationCode: String) {
            callback.onResponse(
                Response(
                    request, ApiException.SUCCESS_RESULT,
                    HonorLoginResultBean(openId, authorizationCode, "")
                )
            )
        }

        /**
         * The listener's code and message go unchanged into the ApiException.
         */
        override fun onFailure(code: Int, message: String?) {
            SDKLog.e(handler.tag, "onFail code:$code =message:$message")
            callback.onResponse(
                Response(
                    request, ApiException.generateApiException(code, message),
                    MessageBooleanBean(true)
                )
            )
        }
    }
}
