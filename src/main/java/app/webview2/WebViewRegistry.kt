/*
 * Keeps one WebViewBean per package name in a concurrent map and tracks a start count on each.
 * registerIfAbsent stores only the first bean for a package, increaseCount and decreaseCount
 * adjust its count (decrease stops at zero), and isLastReference and removeIfIdle read that count.
 * unregisterSession removes an entry by session on a thread pool, so the removal may finish after
 * the call returns.
 */
package app.webview2

import com.hihonor.gamecenter.fallback.core.utils.ThreadPoolHelper
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import session.Session
import java.util.concurrent.ConcurrentHashMap

object WebViewRegistry {
    private val webViewMap = ConcurrentHashMap<String, WebViewBean>()

    private fun putWebView(packageName: String, webViewBean: WebViewBean) {
        webViewMap[packageName] = webViewBean
    }

    private fun removeWebView(packageName: String): Boolean {
        return webViewMap.remove(packageName) != null
    }

    fun getWebView(packageName: String): WebViewBean? {
        return webViewMap[packageName]
    }


    fun increaseCount(pkg: String) {
        val bean = webViewMap[pkg] ?: return
        bean.startCount = bean.startCount + 1
        webViewMap[pkg] = bean
        SDKLog.d("WCR", "increase:${bean.startCount}")
    }

    fun isLastReference(pkg: String): Boolean {
        val bean = getWebView(pkg)
        // A missing entry counts as the last reference, a count of 0 or 1 returns true, and a
        // count of 2 returns false.
        return bean == null || bean.startCount <= 1
    }

    fun removeIfIdle(pkg: String) {
        webViewMap[pkg]?.let {
            if (it.startCount <= 0) {
                removeWebView(pkg)
            }
        }
    }

    // Only the last entry bound to the session is removed
    private fun removeBySession(session: Session) {
        var matchedPkg: String? = null
        webViewMap.forEach { (pkg, bean) ->
            if (bean.session == session) {
                matchedPkg = pkg
            }
        }
        matchedPkg?.let { pkg ->
            val remove = removeWebView(pkg)
            SDKLog.d("WCR", "remove webview register $remove")
        }
    }

    fun decreaseCount(pkg: String) {
        webViewMap[pkg]?.let { bean ->
            if (bean.startCount > 0) {
                bean.startCount -= 1
                webViewMap[pkg] = bean
                SDKLog.d("WCR", "decrease:${bean.startCount}")
            }
        }
    }


    fun unregisterSession(session: Session) {
        ThreadPoolHelper.executeFixed(Runnable {
            removeBySession(session)
        })
    }

    fun registerIfAbsent(packageName: String, webViewBean: WebViewBean) {
        // An existing bean is kept and the new one is discarded.
        webViewMap[packageName] ?: putWebView(packageName, webViewBean)
    }
}
