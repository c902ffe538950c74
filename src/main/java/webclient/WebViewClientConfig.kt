package webclient

import android.webkit.WebView

/** The web view a BaseWebViewClient serves. */
class WebViewClientConfig(val webView: WebView?)
