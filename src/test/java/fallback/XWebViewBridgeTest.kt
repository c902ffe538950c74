package fallback

import com.hihonor.gamecenter.fallback.core.base.animation.XWebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class XWebViewBridgeTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun bridgeMessagesReachTheirHandlerUntilReleased() {
        val webView = XWebView(context)
        val seen = ArrayList<String>()
        webView.registerHandler("dialog_onclick_checkbox") { data, _ -> seen.add(data) }
        webView.dispatchMessage("{\"handlerName\":\"dialog_onclick_checkbox\",\"data\":\"{\\\"checked\\\":true}\"}")
        // Unknown handlers and malformed messages are dropped.
        webView.dispatchMessage("{\"handlerName\":\"other\",\"data\":\"x\"}")
        webView.dispatchMessage("not json")
        webView.release()
        webView.dispatchMessage("{\"handlerName\":\"dialog_onclick_checkbox\",\"data\":\"late\"}")
        assertEquals(listOf("{\"checked\":true}"), seen)
    }
}
