package jsbridge

/**
 * The reply to a web page's bridge call.
 */
interface JsCallback {
    fun onResult(data: String)
}
