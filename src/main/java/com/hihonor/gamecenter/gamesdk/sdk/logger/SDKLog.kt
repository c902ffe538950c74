/*
 * Sends SDK logs to android.util.Log with a "GCSDK_" tag prefix and logs a null message as an
 * empty string. Verbose and debug also need GameSdkConfig to report a QA or dev build.
 */
package com.hihonor.gamecenter.gamesdk.sdk.logger

import android.util.Log
import com.hihonor.gamecenter.gamesdk.common.framework.utils.GameSdkConfig

object SDKLog {
    /**
     * One switch shared by every level; setLogEnable(false) silences all output.
     */
    private var LOG = true

    fun v(tag: String, msg: String?) {
        if (LOG && GameSdkConfig.INSTANCE.isQaOrDev()) {
            Log.v("GCSDK_" + tag, msg ?: "")
        }
    }

    fun d(tag: String, msg: String?) {
        if (LOG && GameSdkConfig.INSTANCE.isQaOrDev()) {
            Log.d("GCSDK_" + tag, msg ?: "")
        }
    }

    fun i(tag: String, msg: String?) {
        if (LOG) {
            Log.i("GCSDK_" + tag, msg ?: "")
        }
    }

    fun w(tag: String, msg: String?) {
        if (LOG) {
            Log.w("GCSDK_" + tag, msg ?: "")
        }
    }

    fun e(tag: String, msg: String?) {
        if (LOG) {
            Log.e("GCSDK_" + tag, msg ?: "")
        }
    }

    fun setLogEnable(enable: Boolean) {
        LOG = enable
    }
}
