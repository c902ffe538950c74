package webclient

import android.webkit.WebViewClient

/** WebViewClient of the in-app web pages, built for one web view. */
open class BaseWebViewClient(val config: WebViewClientConfig) : WebViewClient()
