/*
 * Opens the account settings screen for a caller and reports one outcome to its AuthorizeListener.
 * launch stores the listener in CallbackRegistry under a key and passes that key in the intent.
 * The activity reads the key back, resolves the settings activity and starts it for result.
 * Whether a result comes back or the activity is destroyed first, the outcome depends on whether a
 * user is still signed in. The registry entry is removed in onDestroy.
 */
package com.hihonor.gamecenter.gamesdk.sdk.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import authorize.AuthorizeListener
import com.hihonor.cloudservice.support.account.HonorIdSignInManager
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.util.CallbackRegistry

class AccountLoginOutActivity : Activity() {
    private val hihonorIdPackage = "com.hihonor.id"
    /**
     * Set once an outcome has been reported here, so onDestroy does not report it a second time.
     */
    private var resultReceived = false
    private var callbackKey: String? = null
    /**
     * Looked up in the registry on each read, so it becomes null once onDestroy clears
     * callbackKey.
     */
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
        SDKLog.i(TAG, "onActivityResult")
        resultReceived = true
        // Result code and data are ignored. A user still signed in is reported as success with
        // empty strings, and a signed-out state as a REMOVE_ACCOUNT_WELCOME failure.
        if (HonorIdSignInManager.isLogin(AppContextProvider.sAppContext)) {
            callback?.onSuccess("", "")
            finish()
        } else {
            callback?.onFailure(
                ErrorCode.REMOVE_ACCOUNT_WELCOME.code,
                ErrorCode.REMOVE_ACCOUNT_WELCOME.message
            )
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SDKLog.i(TAG, "onCreate@${hashCode()}")
        // Any throwable while reading extras is treated as a missing key, which leads to finish
        // below.
        val callBackKey = try {
            intent.getStringExtra("callback_key")
        } catch (e: Throwable) {
            SDKLog.e(TAG, "onCreate getStringExtra failed: ${e.message}")
            null
        }
        SDKLog.i(TAG, "callBackKey$callBackKey")
        // Without a registered listener there is nobody to report to, so the activity closes
        // without storing a key.
        if (callBackKey == null || CallbackRegistry.getInstance().get(callBackKey) == null) {
            SDKLog.e(TAG, "no corresponding callback found")
            finish()
        } else {
            callbackKey = callBackKey
            try {
                val intent = Intent().apply {
                    action = "com.hihonor.id.ACTION_MAIN_SETTINGS"
                }
                // The action could resolve to several apps, so only an activity from the account
                // package is used, addressed explicitly by component.
                val accountActivityName = findAccountActivityName(intent)
                if (accountActivityName.isNotEmpty()) {
                    startActivityForResult(Intent(intent).apply {
                        this.component = ComponentName(hihonorIdPackage, accountActivityName)
                    }, 1000)
                } else {
                    // No settings activity was found. The failure is reported here, and
                    // resultReceived keeps onDestroy from reporting again.
                    resultReceived = true
                    callback?.onFailure(ErrorCode.NotExist_Account_Center.code, "")
                    finish()
                }
            } catch (e: Exception) {
                // resultReceived stays false on this path, so onDestroy falls back to the sign-in
                // check and still reports an outcome.
                finish()
                Log.e(TAG, "exception getClassName: ${e::class.java.simpleName}")
            }
        }
    }

    /**
     * Returns the class name of the first resolved activity whose application package equals the
     * account package. Returns an empty string when intent is null, the list is empty or nothing
     * matches.
     */
    private fun findAccountActivityName(intent: Intent?): String {
        val packageManager: PackageManager = packageManager
        val list = if (intent != null) {
            packageManager.queryIntentActivities(intent, 0)
        } else {
            null
        }
        if (!list.isNullOrEmpty()) {
            for (resolveInfo in list) {
                if (hihonorIdPackage == resolveInfo.activityInfo?.applicationInfo?.packageName ?: "") {
                    return resolveInfo.activityInfo.name
                }
            }
        }
        return ""
    }

    override fun onDestroy() {
        super.onDestroy()
        SDKLog.i(TAG, "onDestroy@${hashCode()},${this.resultReceived}")
        if (!this.resultReceived) {
            SDKLog.i(TAG, "has not onActivityResult onDestroy")
            if (HonorIdSignInManager.isLogin(AppContextProvider.sAppContext)) {
                callback?.onSuccess("", "")
                finish()
            } else {
                callback?.onFailure(
                    ErrorCode.REMOVE_ACCOUNT_WELCOME.code,
                    ErrorCode.REMOVE_ACCOUNT_WELCOME.message
                )
                finish()
            }
        }
        // Removed only after the fallback above, which still reads the listener from the registry.
        callbackKey?.let {
            CallbackRegistry.getInstance().remove(it)
        }
        callbackKey = null
    }

    companion object {
        private val TAG = "AccountLoginOutActivity"


        fun launch(
            activity: Activity,
            appId: String,
            callback: AuthorizeListener?,
            callbackKey: String
        ) {
            SDKLog.i(TAG, "startAct $activity")
            val intent = Intent(activity, AccountLoginOutActivity::class.java).apply {
                putExtra("app_id", appId)
                putExtra("callback_key", callbackKey)
            }
            // Stored before starting, because onCreate finishes at once when the key has no
            // registered listener.
            CallbackRegistry.getInstance().put(callbackKey, callback)
            try {
                activity.startActivityForResult(intent, 1000)
            } catch (e: ActivityNotFoundException) {
                SDKLog.e(TAG, "startAct failed: ${e.message}")

            }
        }
    }
}
