/*
 * Gets a game player signed in to an account and hands the openId and authorization code back to
 * the caller. silentSignIn first tries a sign-in without UI, using parameters from
 * SignInParamsFactory. If the service fails with status 55, it falls back to authorize, which
 * opens AuthorizeActivity. Either success path ends in dispatchAccountInfo with a source flag. The
 * authorize, logout and authorize-login calls each stamp the current time and open their screen
 * from the activity supplied by VisibleActivityChecker. The class keeps no state besides its log
 * tag.
 */
package com.hihonor.gamecenter.gamesdk.sdk.util

import account.HonorIdSignInAccount
import android.text.TextUtils
import com.hihonor.cloudservice.common.ApiException
import com.hihonor.cloudservice.support.account.HonorIdSignInManager
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.VisibleActivityChecker
import com.hihonor.gamecenter.gamesdk.sdk.activity.AccountLoginOutActivity
import com.hihonor.gamecenter.gamesdk.sdk.activity.AuthorizeActivity
import com.hihonor.gamecenter.gamesdk.sdk.activity.AuthorizeLoginActivity
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import listener.AccountInfoListener
import authorize.AuthorizeListener
import sdk.login.GameLoginManager

/**
 * 账号登录工具类
 *
 */

internal class AccountLoginUtils {
    private val logTag = "AccountLoginUtils"

    /**
     * 判断用户是否已登录帐号
     *
     * @return true 用户已登录帐号, false 用户未登录帐号
     */
    fun isLoggedIn(): Boolean {
        // Queries the sign-in manager with the application context; silentSignIn does not call
        // this and checks GameLoginManager instead.
        return HonorIdSignInManager.isLogin(AppContextProvider.sAppContext)
    }

    /**
     * 静默登录
     *
     *  @param appId appId信息
     * @param onAccountInfoListener 登录成功获取账号信息
     */
    fun silentSignIn(appId: String, onAccountInfoListener: AccountInfoListener) {
        // An empty appId is rejected before any service call and reported as SIGN_IN_AUTH.
        if (TextUtils.isEmpty(appId)) {
            SDKLog.e(logTag, "silentSignIn appid cannot empty")
            onAccountInfoListener.onFailure(ErrorCode.SIGN_IN_AUTH.code, "appid empty")
            return
        }
        SDKLog.e(logTag, "silentSignIn start")
        // The game-level login state picks the parameter set: true adds the profile scope, false
        // asks for the openId only.
        val isLoggedIn = GameLoginManager.isLoggedIn()
        val signInParams = SignInParamsFactory(appId, isLoggedIn).buildParams()
        // The result arrives through the success and failure listeners chained below.
        val authInfoTask = HonorIdSignInManager.getService(AppContextProvider.sAppContext, signInParams).a()
        authInfoTask.addOnSuccessListener { signInAccountInfo: HonorIdSignInAccount ->
            SDKLog.d(logTag, "singInSuccess ")
            val openId = signInAccountInfo.openId
            val authorizationCode = signInAccountInfo.authorizationCode
            // Source "0" marks an account obtained silently, without the authorization screen.
            dispatchAccountInfo(openId, authorizationCode, onAccountInfoListener, "0")
        }.addOnFailureListener { e ->
            val statusCode = (e as ApiException).statusCode
            // Only status 55 leads to the interactive authorization screen; any other status code
            // ends the flow as a failure.
            if (statusCode == 55) {
                SDKLog.d(logTag, "no authorization , go")
                authorize(appId, object : AuthorizeListener {
                    override fun onSuccess(openId: String, authorizationCode: String) {
                        SDKLog.d(logTag, "authorization onSuccess")
                        // Source "1" marks an account obtained after the user went through
                        // authorization.
                        dispatchAccountInfo(openId, authorizationCode, onAccountInfoListener, "1")
                    }

                    override fun onFailure(errCode: Int, errMsg: String?) {
                        val msg = "Authorization failed. account error code:$errCode,message:$errMsg"
                        SDKLog.e(logTag, msg)
                        // The authorization error is folded into SIGN_IN_AUTH, and the original
                        // code and message survive only in the text.
                        onAccountInfoListener.onFailure(ErrorCode.SIGN_IN_AUTH.code, msg)
                    }
                })
            } else {
                // The service status code is kept in the message, while the listener gets the
                // SIGN_IN_AUTH code.
                val msg = "SilentSignIn failed. account error code:$statusCode,message:${e.message}"
                SDKLog.e(logTag, msg)
                onAccountInfoListener.onFailure(ErrorCode.SIGN_IN_AUTH.code, msg)
            }
        }
    }

    /**
     * Single exit point for successful results, so both sign-in paths reach the listener in the
     * same shape.
     */
    private fun dispatchAccountInfo(openId: String, authorizationCode: String, listener: AccountInfoListener, source: String) {
        listener.onSuccess(openId, authorizationCode, source)
    }

    /**
     * 授权
     *
     * @param appId      appid
     * @param authorizeListener authorizeListener
     */
    fun authorize(appId: String, authorizeListener: AuthorizeListener) {
        // The timestamp is taken when authorize is called, not when the screen opens, and is
        // passed on as a decimal string.
        val timecurrentTimeMillis = System.currentTimeMillis()

        // The activity handed to this block by VisibleActivityChecker is the one that starts the
        // screen, so the launch happens whenever the checker runs it.
        VisibleActivityChecker.getInstance().runWhenVisible {
            AuthorizeActivity.launch(it, appId, authorizeListener, timecurrentTimeMillis.toString())
        }
    }


    /**
     * 登出
     *
     * @param appId      appid
     * @param onAccountChangeListener 监听登出结果
     */
    fun accountLogout(appId: String, onAccountChangeListener: AuthorizeListener?) {
        // Same pattern as authorize, but the listener is nullable and is passed through as given.
        val timecurrentTimeMillis = System.currentTimeMillis()

        VisibleActivityChecker.getInstance().runWhenVisible {
            AccountLoginOutActivity.launch(it, appId, onAccountChangeListener, timecurrentTimeMillis.toString())
        }
    }

    /**
     * 授权登录
     *
     * @param appId      appid
     * @param onAuthorizeListener 监听登录授权结果信息
     */
    fun authorizeLogin(appId: String, onAuthorizeListener: AuthorizeListener) {
        val timecurrentTimeMillis = System.currentTimeMillis()

        VisibleActivityChecker.getInstance().runWhenVisible {
            AuthorizeLoginActivity.start(it, appId, onAuthorizeListener, timecurrentTimeMillis.toString())
        }
    }
}
