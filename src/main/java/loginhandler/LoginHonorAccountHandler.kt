/*
 * Handles an asynchronous login request by passing the GetLoginResultBean's appid to
 * GameLoginManager.login. An anonymous AccountInfoListener turns the outcome into a single
 * Response on the framework callback. On success the openid is encrypted with KeystoreAesCipher
 * and saved to SdkPreferences, and then a HonorLoginResultBean with openid, author and loginType
 * is returned. Manager failures answer with an ApiException and a MessageBooleanBean(true) body.
 * So does a body that is missing or is not a GetLoginResultBean.
 */
package loginhandler

import android.os.Parcelable
import android.text.TextUtils
import com.hihonor.gamecenter.gamesdk.common.framework.Request
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.GetLoginResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.HonorLoginResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageBooleanBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil
import com.hihonor.gamecenter.gamesdk.sdk.handler.AsyncRequestHandler
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.KeystoreAesCipher
import com.hihonor.gamecenter.gamesdk.sdk.utils.SdkPreferences
import sdk.login.GameLoginManager
import listener.AccountInfoListener

class LoginHonorAccountHandler : AsyncRequestHandler() {
    private val tag = "s_c_620hnr"

    override fun processAsync(request: Request, callback: AsyncRequestHandler.ResponseCallback) {
        // This must be set before getParcelable so the bean class can be found while the bundle is
        // unmarshalled.
        request.message.body.classLoader = MessageUtil::class.java.classLoader
        val resultBean =
            request.message.body.getParcelable<Parcelable>("msg_body_data") as? GetLoginResultBean
        if (resultBean != null) {
            GameLoginManager().login(
                resultBean.appid,
                object : AccountInfoListener {
                    override fun onSuccess(openid: String, author: String, loginType: String) {
                        // Only whether the openid is empty is logged, never its value.
                        SDKLog.i(
                            tag,
                            "LoginHonorAccountHandler asyncHandle onSuccess -> " + TextUtils.isEmpty(
                                openid
                            )
                        )
                        // The openid is stored before the caller is answered, so code reacting to
                        // the response can already read the saved value.
                        SdkPreferences.encryptedOpenId2 = KeystoreAesCipher.encrypt(openid)
                        callback.onResponse(
                            Response(
                                request,
                                ApiException.SUCCESS_RESULT,
                                HonorLoginResultBean(openid, author, loginType)
                            )
                        )
                    }
                    override fun onFailure(code: Int, message: String?) {
                        // The manager's code and message are forwarded unchanged into the
                        // ApiException.
                        SDKLog.e(tag, "onFail code:$code =message:$message")
                        callback.onResponse(
                            Response(
                                request, ApiException.generateApiException(code, message),
                                MessageBooleanBean(true)
                            )
                        )
                    }
                },
            )
        } else {
            // Code 1000 covers both an absent body and a Parcelable of another type.
            callback.onResponse(
                Response(
                    request, ApiException.generateApiException(1000, "appid is empty"),
                    MessageBooleanBean(true)
                )
            )
        }
    }
}
