/*
 * Writes single cookies into the WebView CookieManager and probes whether that manager can be
 * obtained; every failure is logged and swallowed rather than thrown.
 */
package app.marketing

import android.webkit.CookieManager
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 * 描述: 写cookie工具
 */
object CookieUtils {

    /**
     * Turns on cookie acceptance before each write and flushes afterwards so the cookie is
     * persisted at once. The value must be a full cookie string that includes the name.
     */
    fun setCookie(url: String, value: String) {
        try {
            val cookieManager: CookieManager? = CookieManager.getInstance()
            if (cookieManager != null) {
                cookieManager.setAcceptCookie(true)
                cookieManager.setCookie(url, value)
                cookieManager.flush()
            }
        } catch (throwable: Throwable) {
            SDKLog.e("CookieUtils", "error=${throwable.message}")
        }
    }

    /**
     * Returns true as soon as getInstance returns without throwing; the instance itself is not
     * used or null-checked.
     */
    fun isCookieManagerAvailable(): Boolean {
        try {
            val cookieManager = CookieManager.getInstance()
            return true
        } catch (e: Throwable) {
            SDKLog.e("CookieUtils", "check cookie manager instance error=${e.message}")
        }
        return false
    }
}
