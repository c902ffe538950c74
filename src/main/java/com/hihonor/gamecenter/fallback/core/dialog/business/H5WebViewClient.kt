/*
 * WebView client for the activity dialog's H5 page that times page loads, closes the dialog on
 * main-frame errors and sends certain links to deep-link handling. The load start is kept in a
 * Ref.LongRef passed in by the creator. It is written in onPageStarted and read in onPageFinished
 * for the load-time report.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import android.graphics.Bitmap
import android.os.SystemClock
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.hihonor.gamecenter.fallback.core.base.animation.XWebView
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import kotlin.jvm.internal.Ref
import app.webview.LoginUrlWebViewClient
import webclient.WebViewClientConfig

internal class H5WebViewClient(
    view: XWebView,
    private val dialog: ActivitiesWebDialog,
    private val startTime: Ref.LongRef
) : LoginUrlWebViewClient(WebViewClientConfig(view)) {

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        SDKLog.d(ActivitiesWebDialog.TAG, "onPageFinished")
        dialog.dismissLock = true
        dialog.session.reportInfo.reportLoadTime(
            "2",
            "15",
            SystemClock.elapsedRealtime() - startTime.element,
            null,
            0,
            null
        )
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        startTime.element = SystemClock.elapsedRealtime()
        // Every page start resets the start time and posts another dismissRunnable 3000 ms later,
        // so several loads post several runs.
        dialog.handler.postDelayed(dialog.dismissRunnable, 3000L)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, e: WebResourceError?) {
        super.onReceivedError(view, request, e)
        SDKLog.d(
            ActivitiesWebDialog.TAG,
            "onReceivedError " + e
        )
        // A main frame error closes the dialog, then reports the close with reason "12".
        if (request != null && !request.isForMainFrame) {
            return
        }
        dialog.dismiss()
        dialog.reportClose("12")
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // A null or empty URL is consumed, so nothing loads.
        if (url == null || url.length == 0) {
            return true
        }
        // Matching links go to the dialog's deep-link handler instead of loading; other URLs get
        // the base client's handling.
        if (url.contains("gamecenter://contents") || url.contains("&linkType=13")) {
            dialog.openDeepLink(url)
            return true
        }
        return super.shouldOverrideUrlLoading(view, url)
    }
}
