/*
 * Produces request signatures through SignatureUtil from a client's version code, version name and
 * package name, plus the app label looked up for that package. init must run before sign, and only
 * its first call has any effect. sign times the signing call, logs the elapsed milliseconds and
 * returns null if anything in it throws.
 */
package com.hihonor.gamecenter.fallback.core.utils

import android.content.Context
import android.os.SystemClock
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import signing.SignatureUtil

object RequestSigner {

    /**
     * Set before SignatureUtil.init runs, so every later init call is ignored even if the first
     * one throws.
     */
    private var initialized = false




    fun init(context: Context, key: String?) {
        if (!initialized) {
            initialized = true
            // A null or empty key falls back to the context-only init.
            if (key == null || key.isEmpty()) {
                SignatureUtil.init(context)
            } else {
                SignatureUtil.init(context,key)
            }
        }
    }

    fun sign(clientVersionCode: String, clientVersionName: String, clientPackageName: String): String? {
        var result: String? = null
        // Any exception in signing or timing is swallowed, leaving result null.
        runCatching {
            val start = SystemClock.elapsedRealtime()
            result = SignatureUtil.sign(
                AppContextHolder.getAppContext(), clientVersionCode,
                clientVersionName, getAppName(AppContextHolder.getAppContext(), clientPackageName), clientPackageName
            )
            val end = SystemClock.elapsedRealtime()
            SDKLog.d("RS", "cost: " + (end - start))
        }

        return result
    }

    /**
     * Returns the label of the named installed package, or an empty string when the package is not
     * found or the lookup throws.
     */
    private fun getAppName(context: Context, packageName: String): String {
        val result = runCatching {
            val info = context.packageManager.getPackageInfo(packageName, 0)
            context.packageManager.getApplicationLabel(info.applicationInfo).toString()
        }.getOrDefault("")


        return result
    }
}
