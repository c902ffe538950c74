package jsbridge

/**
 * Answer to one call the page made through the XWebView bridge.
 */
fun interface JsCallback {
    fun onResult(data: String)
}
