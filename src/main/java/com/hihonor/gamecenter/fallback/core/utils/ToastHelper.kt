/*
 * Shows short toasts with the application context. Both public methods hand the toast to
 * ThreadPoolHelper.runOnMain. showToastRes resolves the string first, so getString throws if res
 * does not exist.
 */
package com.hihonor.gamecenter.fallback.core.utils

import android.widget.Toast
import androidx.annotation.StringRes
import com.hihonor.gamecenter.fallback.core.AppContextHolder

object ToastHelper {
    private fun showToastNow(text: String) {
        Toast.makeText(AppContextHolder.appContext, text, Toast.LENGTH_SHORT).show()
    }

    fun showToastRes(@StringRes res: Int) {
        AppContextHolder.appContext.resources.getString(res)?.apply {
            showToast(this)
        }
    }

    fun showToast(text: String) {
        ThreadPoolHelper.runOnMain { showToastNow(text) }
    }
}
