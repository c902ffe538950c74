/*
 * Runs one account sign-in round trip for a caller's AuthorizeListener. start() stores the
 * listener in CallbackRegistry under callbackKey, then launches this activity with the key and app
 * id as extras. onCreate finishes at once if no listener is registered for the key; otherwise
 * startSignIn launches the sign-in intent under RC_SIGN_IN. onActivityResult parses the returned
 * intent, reports openId and authorizationCode or a failure code to the listener, then finishes.
 * resultReceived lets onDestroy report a failure when no result arrived, and onDestroy removes the
 * key from the registry if one was set.
 */
package com.hihonor.gamecenter.gamesdk.sdk.activity

import account.SignInAccountInfo
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import authorize.AuthorizeListener
import com.hihonor.cloudservice.common.ApiException
import com.hihonor.cloudservice.support.account.HonorIdSignInManager
import com.hihonor.cloudservice.tasks.Task
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.util.CallbackRegistry
import com.hihonor.gamecenter.gamesdk.sdk.util.SignInParamsFactory
import sdk.login.GameLoginManager

internal class AuthorizeLoginActivity : Activity() {

    /**
     * Set only after onCreate confirms a listener is registered for the key, so while it is null
     * getCallback returns null and every listener call is skipped.
     */
    private var callbackKey: String? = null
    private var appId: String? = null
    /**
     * Set in onActivityResult before any other work; onDestroy reads it to decide whether the
     * listener still needs a failure.
     */
    private var resultReceived = false

    // 按callbackKey取出回调
    private fun getCallback(): AuthorizeListener? {
        // Looks the key up on each call instead of caching the listener, so once onDestroy removes
        // the key this returns null.
        return callbackKey?.let { CallbackRegistry.getInstance().get(it) }
    }

    private fun startSignIn() {
        // A null or empty appId returns without launching any sign-in.
        val safeAppId = appId ?: return
        if (TextUtils.isEmpty(safeAppId)) {
            return
        }
        // The sign-in parameters depend on whether the game is already logged in when the activity
        // starts.
        val signInParamsFactory = SignInParamsFactory(safeAppId, GameLoginManager.isLoggedIn())
        val signInIntent = HonorIdSignInManager.getService(this, signInParamsFactory.buildParams()).signInIntent
        // A null intent is logged as a too-low version, and nothing is launched.
        if (signInIntent == null) {
            SDKLog.i(TAG, "Honor version too low")
            return
        }
        try {
            startActivityForResult(signInIntent, RC_SIGN_IN)
        } catch (e: android.content.ActivityNotFoundException) {
            SDKLog.e(TAG, "theAuthorizeLogin failed: ${e.message}")
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Set first so that the early return below also counts as a received result, and onDestroy
        // does not send a second failure.
        resultReceived = true
        SDKLog.i(TAG, "intent:$data")
        // With no result intent, GAME_STATE_NOT_LOGIN is reported whatever the request code was.
        data ?: run {
            getCallback()?.onFailure(ErrorCode.GAME_STATE_NOT_LOGIN.code, ErrorCode.GAME_STATE_NOT_LOGIN.message)
            finish()
            return
        }
        when (requestCode) {
            RC_SIGN_IN -> {
                // Set just before each listener call. If the listener itself throws, the catch
                // below does not report a second failure. Exceptions from parsing the intent or
                // reading the task still produce one.
                var callbackInvoked = false
                try {
                    val signInHonorIdTask: Task<SignInAccountInfo> = HonorIdSignInManager.parseAuthResultFromIntent(resultCode, data)
                    if (signInHonorIdTask.isSuccessful) {
                        val signInAccountInfo = signInHonorIdTask.result
                        callbackInvoked = true
                        getCallback()?.onSuccess(signInAccountInfo.openId, signInAccountInfo.authorizationCode)
                    } else {
                        callbackInvoked = true
                        // An ApiException passes its own statusCode and message through. Any other
                        // exception, including null, becomes GAME_STATE_NOT_LOGIN.
                        when (val taskException = signInHonorIdTask.exception) {
                            is ApiException -> {
                                getCallback()?.onFailure(taskException.statusCode, taskException.message)
                            }
                            else -> {
                                getCallback()?.onFailure(
                                    ErrorCode.GAME_STATE_NOT_LOGIN.code,
                                    ErrorCode.GAME_STATE_NOT_LOGIN.message,
                                )
                            }
                        }
                    }
                } catch (exception: Exception) {
                    SDKLog.e(TAG, "onActivityResult failed: ${exception.message}")
                    if (!callbackInvoked) {
                        getCallback()?.onFailure(ErrorCode.GAME_STATE_NOT_LOGIN.code, ErrorCode.GAME_STATE_NOT_LOGIN.message)
                    }
                }
            }
            else -> getCallback()?.onFailure(ErrorCode.GAME_STATE_NOT_LOGIN.code, ErrorCode.GAME_STATE_NOT_LOGIN.message)
        }
        // Reached after every branch, including the catch, so the activity closes once a result
        // has been handled.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SDKLog.i(TAG, "create@${this.hashCode()}")
        // Assigned inside the runCatching lambda, so it is copied into the val key below before
        // the null check.
        var callBackKey: String? = null
        // If reading the extras throws, the error is logged and the values stay null, which then
        // fails the registry check.
        runCatching {
            callBackKey = intent.getStringExtra(CONSTANT_CALL_BACK_KEY)
            appId = intent.getStringExtra(CONSTANT_APP_ID)
        }.onFailure { SDKLog.e(TAG, "onCreate getExtra failed: ${it.message}") }
        SDKLog.i(TAG, "callBackKey$callBackKey")
        val key = callBackKey
        // When it finishes here, callbackKey stays null, so onDestroy's failure report finds no
        // listener and sends nothing.
        if (key == null || CallbackRegistry.getInstance().get(key) == null) {
            SDKLog.e(TAG, "no corresponding callback found")
            finish()
            return
        }
        callbackKey = key
        startSignIn()
    }


    override fun onDestroy() {
        super.onDestroy()
        SDKLog.i(TAG, "destroy@${this.hashCode()}")
        // Covers the activity closing before any result, for example a sign-in intent that was
        // never launched. The failure is reported once.
        if (!resultReceived) {
            SDKLog.i(TAG, "has not onActivityResult onDestroy")
            getCallback()?.onFailure(ErrorCode.GAME_STATE_NOT_LOGIN.code, ErrorCode.GAME_STATE_NOT_LOGIN.message)
            finish()
        }
        // Releases the listener stored by start(); later getCallback calls return null.
        callbackKey?.let { CallbackRegistry.getInstance().remove(it) }
        callbackKey = null
    }

    companion object {
        /**
         * Used both when the caller launches this activity and when this activity launches the
         * sign-in intent.
         */
        private const val RC_SIGN_IN = 1000
        private const val CONSTANT_CALL_BACK_KEY = "callback_key"
        private const val CONSTANT_APP_ID = "app_id"
        private const val TAG = "AuthorizeLoginActivity"

        /**
         * Registers the listener before launching, so the lookup in onCreate can find it under
         * callbackKey. An ActivityNotFoundException from the launch is only logged.
         */
        fun start(
            activity: Activity,
            appId: String,
            onAccountInfoListener: AuthorizeListener,
            callbackKey: String,
        ) {
            SDKLog.i(TAG, "startAct $activity")
            val intent = Intent(activity, AuthorizeLoginActivity::class.java).apply {
                putExtra(CONSTANT_APP_ID, appId)
                putExtra(CONSTANT_CALL_BACK_KEY, callbackKey)
            }
            // 将当前监听作为回调保存起来
            CallbackRegistry.getInstance().put(callbackKey, onAccountInfoListener)
            try {
                activity.startActivityForResult(intent, RC_SIGN_IN)
            } catch (e: android.content.ActivityNotFoundException) {
                SDKLog.e(TAG, "startAct failed: ${e.message}")
            }
        }
    }
}
