/*
 * Handles navigations that MarketingInterceptor.isValidUrl accepts: the configured intercept URL
 * is swallowed, and other accepted links are loaded into the same view. Null, empty and
 * non-accepted URLs go to BaseWebViewClient.
 */
package app.webview

import android.app.Activity
import android.webkit.WebView
import app.marketing.MarketingInterceptor
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import webclient.BaseWebViewClient
import webclient.WebViewClientConfig

/**
 * 描述: 拦截营销链接的WebViewClient
 *
 * @name LoginUrlWebViewClient
 */
open class LoginUrlWebViewClient(config: WebViewClientConfig) : BaseWebViewClient(config) {

    private val tag = "s_c_gc52"

    /**
     * Returning true for accepted links stops the WebView from loading them itself, so the other
     * accepted URLs load only through the explicit loadUrl call.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            return super.shouldOverrideUrlLoading(view, url)
        }
        if (MarketingInterceptor.isValidUrl(url)) {
            // This is an exact, case-sensitive comparison against the raw url, even though the
            // validity check used a lowercased copy.
            if (url == MarketingInterceptor.getMarketingInterceptUrl()) {
                // 营销拦截地址只记录日志，不加载
                SDKLog.d(tag, "shouldOverrideUrlLoading go login")
                // The check only logs; the link is consumed whether or not the view's context is
                // an Activity.
                if ((view?.context) !is Activity) {
                    SDKLog.i(tag, "context is not Activity")
                }
                return true
            } else {
                view?.loadUrl(url)
            }
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }


}
