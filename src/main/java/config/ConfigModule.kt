/*
 * Sends configuration, login configuration and login data requests through the session's request
 * client, and routes each result back into the session. Each method builds its request from the
 * fixed package name plus values read from the session, such as the version code, app id, tracking
 * string and error count. On success it passes the ConfigLoginResp to a matching apply method on
 * the session's dialog callback before calling listener.onRefresh, so the new state is in place
 * when onRefresh runs. Transport failures go to listener.onError, and so does a login response
 * that succeeds without loginData.
 */
package config

import com.hihonor.gamecenter.fallback.core.bean.ConfigLoginReq
import com.hihonor.gamecenter.fallback.core.bean.ConfigLoginResp
import com.hihonor.gamecenter.fallback.core.bean.ConfigReq
import com.hihonor.gamecenter.fallback.core.bean.LoginDataReq
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import sdk.util.ApiCallback2
import sdk.util.DeviceUtils2
import session.Session

/**
 * Configuration module
 * Requesting Home AMS configuration and login to the game center AMS.
 * @property session current session
 */
class ConfigModule(private val session: Session) {
    private val tag = "ConfigModule"

    /**
     * Request configuration
     * @param listener request result callback
     */
    fun requestConfig(listener: RefreshCallback) {
        val configReq = ConfigReq().apply {
            amsPackageName = "com.hihonor.gameassistant.gameservice"
            // The version code is parsed by DeviceUtils2 from the session's extra info, and the
            // login configuration request uses the same value.
            appVersionCode = DeviceUtils2.parseVersionCode(session.getExtraInfo())
        }
        session.getRequestClient().fetchConfig(configReq, object : ApiCallback2<ConfigLoginResp> {
            override fun onSuccess(t: ConfigLoginResp) {
                session.getDialogCallback().applyConfig(t)
                listener.onRefresh()
            }

            override fun onFail(errorCode: Int, errorMessage: String) {
                SDKLog.e(tag,"config fail: $errorMessage")
                listener.onError(errorCode, errorMessage)
            }
        })
    }

    /**
     * Request the game center to configure login
     * @param listener request result callback
     */
    fun requestConfigLogin(listener: RefreshCallback) {
        val configLoginReq = ConfigLoginReq().apply {
            amsPackageName = "com.hihonor.gameassistant.gameservice"
            appVersionCode = DeviceUtils2.parseVersionCode(session.getExtraInfo())
            realNameAuthMode = session.getErrorCountValue()
            trackingStr = session.getTrackingStr()
        }

        session.getRequestClient().fetchConfigLogin(configLoginReq, object : ApiCallback2<ConfigLoginResp> {
            override fun onSuccess(t: ConfigLoginResp) {
                // A transport-level success is not enough: without loginData, nothing is applied
                // and the response's own errorCode and errorMessage go to onError.
                if (t.loginData != null) {
                    session.getDialogCallback().applyLoginConfig(t)
                    listener.onRefresh()
                } else {
                    SDKLog.e(tag, "configLogin loginData is null -> ${t.errorMessage}")
                    listener.onError(t.errorCode, t.errorMessage)
                }
            }

            override fun onFail(errorCode: Int, errorMessage: String) {
                listener.onError(errorCode, errorMessage)
                SDKLog.e(tag, "configLogin fail: $errorMessage")
            }
        })
    }

    /**
     * Request user data after logging in to the game center with an oauth code.
     */
    fun requestLoginData(listener: RefreshCallback, oauthCode:String) {
        // Unlike the other two requests, this one carries the app id and the caller's oauth code
        // instead of a version code.
        val loginDataReq = LoginDataReq().apply {
            amsPackageName = "com.hihonor.gameassistant.gameservice"
            appId = session.getAppId()
            this.oauthCode = oauthCode
            realNameAuthMode = session.getErrorCountValue()
            trackingStr = session.getTrackingStr()
        }
        session.getRequestClient().submitLoginData(loginDataReq, object : ApiCallback2<ConfigLoginResp> {
            override fun onSuccess(t: ConfigLoginResp) {
                // Same loginData check as requestConfigLogin, but the null case here is not
                // logged.
                if (t.loginData != null) {
                    session.getDialogCallback().applyUserConfig(t)
                    listener.onRefresh()
                } else {
                    listener.onError(t.errorCode, t.errorMessage)
                }
            }

            override fun onFail(errorCode: Int, errorMessage: String) {
                SDKLog.e(tag,"loginData fail: $errorMessage")
                listener.onError(errorCode, errorMessage)
            }
        })
    }
}
