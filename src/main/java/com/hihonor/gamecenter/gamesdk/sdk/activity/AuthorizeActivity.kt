/*
 * Runs the sign-in flow for an app id and reports its outcome to an AuthorizeListener. The
 * listener is held in CallbackRegistry under a key passed in the intent. onCreate builds sign-in
 * parameters from the app id and the current game login state, asks the sign-in service for its
 * intent and starts it for result. onActivityResult turns the returned auth result into onSuccess
 * or onFailure. onDestroy reports GAME_STATE_NOT_LOGIN if no result ever arrived, then removes the
 * registry entry.
 */
package com.hihonor.gamecenter.gamesdk.sdk.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import authorize.AuthorizeListener
import com.hihonor.cloudservice.common.ApiException
import com.hihonor.cloudservice.support.account.HonorIdSignInManager
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.util.CallbackRegistry
import com.hihonor.gamecenter.gamesdk.sdk.util.SignInParamsFactory
import sdk.login.GameLoginManager

class AuthorizeActivity : Activity() {

    private var resultReceived = false
    private var callbackKey: String? = null
    val callback: AuthorizeListener?
        get() {
            val key = callbackKey
            return if (key != null) {
                CallbackRegistry.getInstance().get(key)
            } else {
                null
            }
        }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        resultReceived = true
        if (requestCode == REQUEST_AUTHORIZE) {
            // Records whether the listener was already reached. An exception thrown before that
            // point still ends in the generic failure below, while one thrown from inside the
            // listener only finishes, with no second report.
            var callbackInvoked = false
            try {
                val authResult =
                    HonorIdSignInManager.parseAuthResultFromIntent(resultCode, data)
                if (authResult.isSuccessful) {
                    val result = authResult.result
                    callbackInvoked = true
                    callback?.onSuccess(result.openId, result.authorizationCode)
                } else {
                    callbackInvoked = true
                    authResult.exception.run {
                        // For an ApiException, its statusCode and message are forwarded. Any other
                        // exception is reported with the raw resultCode.
                        if (this is ApiException) {
                            callback?.onFailure(statusCode, message)
                        } else {
                            callback?.onFailure(resultCode, "Authorize onFail")
                        }
                    }
                }
                finish()
                return
            } catch (e: Exception) {
                SDKLog.e(TAG, "onActivityResult failed: ${e.message}")
                if (callbackInvoked) {
                    finish()
                    return
                }
            }
        }
        // Reached for any other request code, or when parsing failed before the listener was
        // called; the raw resultCode is forwarded.
        callback?.onFailure(resultCode, "Authorize onFail")
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appId = try {
            // The key is read before the app id, so it is already set if reading the app id
            // throws.
            callbackKey = intent.getStringExtra("callback_key")
            intent.getStringExtra(EXTRA_APP_ID)
        } catch (e: Throwable) {
            SDKLog.e(TAG, "onCreate getExtra failed: ${e.message}")
            null
        }
        if (appId == null) {
            return
        }
        // Whether a game login already exists is passed into the parameters built by
        // SignInParamsFactory.
        val signInService =
            HonorIdSignInManager.getService(
                this,
                SignInParamsFactory(appId, GameLoginManager.isLoggedIn()).buildParams()
            )
        val intent: Intent? = signInService.getSignInIntent()
        // Finishing here leads to onDestroy, which reports GAME_STATE_NOT_LOGIN because no result
        // was received.
        if (intent == null) {
            SDKLog.e(TAG, "getSignInIntent returned null")
            finish()
            return
        }
        try {
            startActivityForResult(intent, REQUEST_AUTHORIZE)
        } catch (e: ActivityNotFoundException) {
            SDKLog.e(TAG, "startActivityForResult failed: ${e.message}")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Covers every exit that skipped onActivityResult, such as a null sign-in intent. The
        // listener is read here, before the key is cleared below.
        if (!resultReceived) {
            SDKLog.i(TAG, "has not onActivityResult onDestroy")
            callback?.onFailure(
                ErrorCode.GAME_STATE_NOT_LOGIN.code,
                ErrorCode.GAME_STATE_NOT_LOGIN.message
            )
        }
        callbackKey?.let {
            CallbackRegistry.getInstance().remove(it)
        }
        callbackKey = null
    }

    companion object {
        /**
         * Used by launch on the calling activity and for the sign-in request started here;
         * onActivityResult handles only this code.
         */
        private const val REQUEST_AUTHORIZE = 1001
        private const val TAG = "AuthorizeActivity"
        private const val EXTRA_APP_ID = "app_id"

        fun launch(
            activity: Activity,
            appId: String,
            listener: AuthorizeListener,
            callbackKey: String
        ) {
            val intent = Intent(activity, AuthorizeActivity::class.java).apply {
                putExtra(EXTRA_APP_ID, appId)
                putExtra("callback_key", callbackKey)
            }
            // Registered before starting, because the new activity finds its listener only through
            // this key.
            CallbackRegistry.getInstance().put(callbackKey, listener)
            try {
                activity.startActivityForResult(intent, REQUEST_AUTHORIZE)
            } catch (e: ActivityNotFoundException) {
                SDKLog.e(TAG, "startAct failed: ${e.message}")
            }
        }
    }
}
