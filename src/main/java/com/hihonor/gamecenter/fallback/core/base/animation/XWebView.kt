package com.hihonor.gamecenter.fallback.core.base.animation

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import jsbridge.JsCallback
import org.json.JSONException
import org.json.JSONObject

/**
 * WebView with a JS bridge. The page calls `window.GCJsBridge.postMessage(json)` with
 * `{"handlerName", "data", "callbackId"}`; the handler's answer goes back through
 * `window.GCJsBridge._onResponse(callbackId, data)`. Native calls the page through
 * `window.GCJsBridge._handleMessageFromNative(handlerName, data)`; `close()` reaches the close
 * listeners.
 */
@SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
class XWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr) {

    private val handlers = HashMap<String, (String, JsCallback) -> Unit>()
    private val closeListeners = ArrayList<() -> Unit>()
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        settings.javaScriptEnabled = true
        addJavascriptInterface(Bridge(), BRIDGE_NAME)
    }

    fun registerHandler(name: String, handler: (String, JsCallback) -> Unit) {
        handlers[name] = handler
    }

    fun addCloseListener(listener: () -> Unit) {
        closeListeners.add(listener)
    }

    fun callHandler(name: String, data: String?, callback: JsCallback?) {
        val script = "window.$BRIDGE_NAME && window.$BRIDGE_NAME._handleMessageFromNative(" +
            "${JSONObject.quote(name)}, ${JSONObject.quote(data ?: "")})"
        evaluateJavascript(script) { value -> callback?.onResult(value ?: "") }
    }

    /** Hands one page message to its handler on the main thread; unknown names are dropped. */
    fun dispatchMessage(message: String) {
        val json = try {
            JSONObject(message)
        } catch (e: JSONException) {
            SDKLog.e(TAG, "bad bridge message: ${e.message}")
            return
        }
        val name = json.optString("handlerName")
        val handler = handlers[name]
        if (handler == null) {
            SDKLog.w(TAG, "no handler: $name")
            return
        }
        val callbackId = json.optString("callbackId")
        handler(json.optString("data"), object : JsCallback {
            override fun onResult(data: String) {
                if (callbackId.isEmpty()) return
                mainHandler.post {
                    evaluateJavascript(
                        "window.$BRIDGE_NAME && window.$BRIDGE_NAME._onResponse(" +
                            "${JSONObject.quote(callbackId)}, ${JSONObject.quote(data)})", null
                    )
                }
            }
        })
    }

    fun release() {
        handlers.clear()
        closeListeners.clear()
        removeJavascriptInterface(BRIDGE_NAME)
    }

    private inner class Bridge {
        @JavascriptInterface
        fun postMessage(message: String) {
            mainHandler.post { dispatchMessage(message) }
        }

        @JavascriptInterface
        fun close() {
            mainHandler.post { closeListeners.toList().forEach { it() } }
        }
    }

    companion object {
        private const val TAG = "XWebView"
        const val BRIDGE_NAME = "GCJsBridge"
    }
}
