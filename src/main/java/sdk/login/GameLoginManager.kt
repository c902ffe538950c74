/*
 * Chooses between silent sign-in and interactive authorization, depending on whether
 * AccountLoginUtils reports an existing login. It wraps the caller's AccountInfoListener in the
 * adapter that fits each path. Logout is forwarded only when a login exists; otherwise the
 * listener gets an immediate failure.
 */
package sdk.login

import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.sdk.util.AccountLoginUtils
import listener.AccountInfoListener
import authorize.AuthorizeListener

class GameLoginManager {

    private var sdkClient: AccountLoginUtils? = AccountLoginUtils()

    fun login(appid: String, listener: AccountInfoListener) {
        // If sdkClient is null, neither branch calls anything, so the listener is never notified.
        if (sdkClient?.isLoggedIn() == true) {
            sdkClient?.silentSignIn(appid, AuthCallbackAdapter(listener))
        } else {
            sdkClient?.authorizeLogin(appid, LoginListenerAdapter(listener))
        }
    }

    fun logout(appId: String, listener: AuthorizeListener?) {
        if (sdkClient?.isLoggedIn() == true) {
            sdkClient?.accountLogout(appId, listener)
        } else {
            listener?.onFailure(ApiException.SERVICE_ERROR_CHANGE_ACCOUNT_FAIL, "honor account logout")
        }
    }

    internal class LoginListenerAdapter(private val listener: AccountInfoListener) : AuthorizeListener {
        override fun onSuccess(openId: String, authorizationCode: String) {
            // Widens the two-value authorization result to the three-value callback by supplying
            // loginType "2".
            listener.onSuccess(openId, authorizationCode, "2")
        }

        override fun onFailure(code: Int, message: String?) {
            listener.onFailure(code, message)
        }
    }

    internal class AuthCallbackAdapter(private val listener: AccountInfoListener) : AccountInfoListener {
        override fun onSuccess(openid: String, author: String, loginType: String) {
            listener.onSuccess(openid, author, loginType)
        }

        override fun onFailure(code: Int, message: String?) {
            listener.onFailure(code, message)
        }
    }

    companion object {
        /**
         * This flag is shared by all instances in the process. login and logout decide from
         * sdkClient.isLoggedIn() instead of from this flag.
         */
        private var loggedIn = false
        fun isLoggedIn(): Boolean {
            return loggedIn
        }
        fun setLoggedIn(value: Boolean) {
            loggedIn = value
        }
    }

}
