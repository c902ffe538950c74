package apphelpers

import android.webkit.WebView
import app.marketing.MarketingInterceptor
import app.webview.LoginUrlWebViewClient
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import webclient.WebViewClientConfig

/** The H5 client swallows the marketing intercept URL, loads other http(s) links in place and leaves the rest to the system. */
@RunWith(RobolectricTestRunner::class)
class MarketingUrlTest {

    @Test
    fun interceptUrlBlockedOtherLinksLoadedInPlace() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.init(app)
        val view = WebView(app)
        val client = LoginUrlWebViewClient(WebViewClientConfig(view))

        assertTrue(client.shouldOverrideUrlLoading(view, MarketingInterceptor.getMarketingInterceptUrl()))
        assertNull(shadowOf(view).lastLoadedUrl)

        assertTrue(client.shouldOverrideUrlLoading(view, "HTTPS://game.example/act?id=1"))
        assertEquals("HTTPS://game.example/act?id=1", shadowOf(view).lastLoadedUrl)

        assertFalse(client.shouldOverrideUrlLoading(view, "market://details?id=x"))
    }
}
