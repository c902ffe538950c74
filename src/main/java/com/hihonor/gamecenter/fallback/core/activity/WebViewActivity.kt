/*
 * Shows an in-app web page for a game SDK session, full screen, and it is meant to be opened
 * through the two companion launchers. A launcher records a random request id and puts it in an
 * Intent with the URL, title and flags. It registers the session in WebViewRegistry under the
 * game's package name and starts the activity through the session's apiManager. onCreate accepts
 * the launch only if the Intent's id is still pending, then builds the layout and sets up the
 * WebView, its clients and JS handlers. Later lifecycle methods find the session and listener
 * again in the registry by package name.
 */
package com.hihonor.gamecenter.fallback.core.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.base.animation.XWebView
import com.hihonor.gamecenter.fallback.core.utils.DeviceUtils2
import com.hihonor.gamecenter.fallback.core.utils.ThemeUtils
import com.hihonor.gamecenter.fallback.core.utils.ThreadPoolHelper
import com.hihonor.gamecenter.fallback.core.utils.RomUtils
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import com.hihonor.gamecenter.gcjointoperationsdk.layout.constraintlayout.widget.ConstraintLayout
import app.marketing.CookieSyncHelper
import dialog.FloatDialogListener
import sdk.util.DeviceUtils2 as ImmersiveHelper
import jsbridge.JsCallback
import session.Session
import app.webview.LoginUrlWebViewClient
import webclient.WebViewClientConfig
import app.webview2.WebViewBean
import app.webview2.WebViewRegistry

import java.net.MalformedURLException
import java.net.URL
import java.util.HashSet
import java.util.regex.Pattern
import kotlin.random.Random

class WebViewActivity : Activity() {
    // 常量
    companion object {
        const val TAG = "WVA"
        /**
         * Carries the random request id that onCreate must find in pendingRequestIds; without a
         * match the activity finishes at once.
         */
        const val INTENT_KEY_ACTIVITY_ID = "web_activity_intent_key"
        const val INTENT_KEY_PACKAGE_NAME = "game_package_name" // 发起打开的sdk包名
        /**
         * Read into lastDialog; when true, onDestroy calls the registered FloatDialogListener's
         * onFinish.
         */
        const val INTENT_KEY_LAST_DIALOG = "is_last_dialog"
        /**
         * Read into dialogHostType; only the value 1 makes onDestroy decrease the registry count
         * and touch the session watchDog.
         */
        const val INTENT_KEY_DIALOG_HOST_TYPE = "dialog_host_type"
        const val INTENT_KEY_PRIVACY_URL = "privacy_url"
        /**
         * Defaults to true in onCreate; it turns on DOM storage and also triggers the dark-theme
         * parameter on the URL.
         */
        const val INTENT_KEY_DOM_STORAGE_ENABLED = "is_dom_storage_enabled"
        const val INTENT_KEY_PRIVACY_TITLE = "privacy_title"
        /**
         * Read into startWebSource; only the values 5 and 6 turn on URL filtering in
         * shouldOverrideUrlLoading.
         */
        const val INTENT_KEY_START_WEB_SOURCE = "web_activity_intent_start_web_source_key"
        const val CHECK_WEB_VIEW_EXCEPTION = "WebViewActivity onCreate exception"

        // 启动前登记的随机id，onCreate中校验通过后移除
        private val pendingRequestIds = HashSet<Int>()

        /**
         * Unlike launchDialogWebView, this launcher passes the DOM storage and last-dialog flags
         * and increments the registry count for the package; onDestroy decrements that count only
         * when dialogHostType is 1.
         */
        fun launchWebView(
            startWebSource: Int,
            privacyUrl: String?,
            privacyTitle: String?,
            domStorageEnabled: Boolean = true,
            session: Session,
            floatDialogListener: FloatDialogListener? = null,
            isLastDialog: Boolean? = false,
            dialogHostType: Int
        ) {
            // The id lives only in the in-memory pendingRequestIds set. An Intent built outside
            // these launchers, or seen again after its first onCreate removed the id, is therefore
            // rejected.
            val id = Random.Default.nextInt()
            pendingRequestIds.add(id)
            val intent = Intent().apply {
                // The package comes from session.defaultKey while the class name is fixed, so the
                // start uses an explicit component.
                component = ComponentName(
                    session.defaultKey,
                    "com.hihonor.gamecenter.fallback.core.activity.WebViewActivity"
                )
                putExtra(INTENT_KEY_PRIVACY_URL, privacyUrl)
                putExtra(INTENT_KEY_PRIVACY_TITLE, privacyTitle)
                putExtra(INTENT_KEY_DOM_STORAGE_ENABLED, domStorageEnabled)
                putExtra(INTENT_KEY_LAST_DIALOG, isLastDialog)
                putExtra(INTENT_KEY_DIALOG_HOST_TYPE, dialogHostType)
                putExtra(INTENT_KEY_ACTIVITY_ID, id)
                putExtra(INTENT_KEY_PACKAGE_NAME, session.packageName)
                putExtra(INTENT_KEY_START_WEB_SOURCE, startWebSource)
            }
            // The bean holds the session and listener that getSession and getListener later read
            // back by package name. onStart and onDestroy depend on that lookup, so registration
            // happens before the start.
            WebViewRegistry.registerIfAbsent(
                session.packageName,
                WebViewBean(session.packageName, session, 0, floatDialogListener)
            )
            WebViewRegistry.increaseCount(session.packageName)
            // The companion has no Context of its own, so the start goes through the session's
            // apiManager.
            session.apiManager.intentStartActivity(intent)
        }

        /**
         * Follows the same flow as launchWebView but without the DOM storage and last-dialog
         * extras, and without incrementing the count. onCreate then reads DOM storage as true and
         * lastDialog as false.
         */
        fun launchDialogWebView(
            startWebSource: Int,
            privacyUrl: String?,
            privacyTitle: String?,
            session: Session,
            dialogHostType: Int
        ) {
            val id = Random.Default.nextInt()
            pendingRequestIds.add(id)
            val intent = Intent().apply {
                component = ComponentName(
                    session.defaultKey,
                    "com.hihonor.gamecenter.fallback.core.activity.WebViewActivity"
                )
                putExtra(INTENT_KEY_PRIVACY_URL, privacyUrl)
                putExtra(INTENT_KEY_PRIVACY_TITLE, privacyTitle)
                putExtra(INTENT_KEY_DIALOG_HOST_TYPE, dialogHostType)
                putExtra(INTENT_KEY_ACTIVITY_ID, id)
                putExtra(INTENT_KEY_PACKAGE_NAME, session.packageName)
                putExtra(INTENT_KEY_START_WEB_SOURCE, startWebSource)
            }
            WebViewRegistry.registerIfAbsent(
                session.packageName,
                WebViewBean(session.packageName, session, 0, null)
            )
            session.apiManager.intentStartActivity(intent)
        }
    }

    // 全局变量
    private var webView: XWebView? = null
    private var titleView: TextView? = null
    private var netTipView: TextView? = null
    private var backView: ImageView? = null
    private var contentLayout: ConstraintLayout? = null
    private var progressBar: ProgressBar? = null
    private var privacyUrl: String? = null
    private var privacyTitle: String? = null
    /**
     * Random fallback for the Intent's id extra; it is normally not in pendingRequestIds, so an
     * Intent lacking the extra ends in finish().
     */
    private val activityId: Int = Random.Default.nextInt()
    /**
     * Key for every WebViewRegistry lookup after onCreate; it stays empty if the extra is missing.
     */
    private var gamePackageName: String = "" // 发起打开的sdk包名
    private var lastDialog: Boolean? = false
    private var dialogHostType: Int = 0
    private var domStorageEnabled = false
    private var startWebSource: Int = 0
    /**
     * Host regexes loaded in onCreate; the list is empty until then, so canOpenInner returns false
     * before setup.
     */
    private var whiteList: Array<String> = emptyArray()

    /**
     * applyOverrideConfiguration must run here, before resources are first read, because Android
     * throws once they exist. The configuration comes from RomUtils.resetFontScale.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        val newConfig = RomUtils.resetFontScale(newBase?.resources)
        applyOverrideConfiguration(newConfig)
    }

    /**
     * On Lollipop and later, hides the status and navigation bars with sticky immersive flags;
     * older versions get only the fullscreen flag. It also adds FLAG_FULLSCREEN, lays content out
     * under the status bar, and on Android P and later extends into the short-edge display cutout.
     */
    @Suppress("DEPRECATION")
    fun fullScreen(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val option =
                (
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )
            view.systemUiVisibility = option
        } else {
            view.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        }
        this.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.window.decorView.systemUiVisibility =
                this.window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val windowLayoutParams = this.window.attributes
            windowLayoutParams.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            this.window.attributes = windowLayoutParams
        }
    }

    @Suppress("TooGenericExceptionCaught")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // applyTransparentStatusBar clears FLAG_FULLSCREEN and fullScreen on the next line adds it
        // back, so this order leaves the window full screen with a transparent bar background.
        applyTransparentStatusBar()
        @Suppress("DEPRECATION")
        val decorView = this.window.decorView
        fullScreen(decorView)
        var tmpId = activityId
        var intentCheckCallStartWebViewActivityException: Throwable? = null
        // An error while reading extras is kept and logged. The id check below still runs, with
        // tmpId holding whatever was read before the failure.
        try {
            with(intent) {
                tmpId = getIntExtra(INTENT_KEY_ACTIVITY_ID, activityId)
                gamePackageName = getStringExtra(INTENT_KEY_PACKAGE_NAME) ?: ""
                lastDialog = getBooleanExtra(INTENT_KEY_LAST_DIALOG, false)
                dialogHostType = getIntExtra(
                    INTENT_KEY_DIALOG_HOST_TYPE,
                    0
                )
                privacyUrl = getStringExtra(INTENT_KEY_PRIVACY_URL)
                domStorageEnabled = getBooleanExtra(INTENT_KEY_DOM_STORAGE_ENABLED, true)
                privacyTitle = getStringExtra(INTENT_KEY_PRIVACY_TITLE)
                startWebSource = getIntExtra(INTENT_KEY_START_WEB_SOURCE, 0)
            }
        } catch (error: Throwable) {
            intentCheckCallStartWebViewActivityException = error
        }

        if (intentCheckCallStartWebViewActivityException != null) {
            SDKLog.e(TAG, "onCreate failed: ${intentCheckCallStartWebViewActivityException.message}")
        }
        // The id is removed on first use, so one launch admits one onCreate; a later onCreate with
        // the same Intent finds no id and finishes.
        if (pendingRequestIds.contains(tmpId)) {
            pendingRequestIds.remove(tmpId)
            // requestWindowFeature has to come before setContentView, since Android throws if
            // content is already set.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            ImmersiveHelper.setImmersiveMode(this.window?.decorView)
            setContentView(
                ResourceUtil.getLayoutId(
                    this,
                    "gcjoint_sdk_activity_web_view",
                    R.layout.gcjoint_sdk_activity_web_view
                )
            )
            webView = findViewById(ResourceUtil.getIdId(this, "web_view", R.id.web_view))
            titleView = findViewById(ResourceUtil.getIdId(this, "tv_title", R.id.tv_title))
            netTipView = findViewById(ResourceUtil.getIdId(this, "tv_net_tip", R.id.tv_net_tip))
            backView = findViewById(ResourceUtil.getIdId(this, "iv_back", R.id.iv_back))
            progressBar =
                findViewById(ResourceUtil.getIdId(this, "progress_bar", R.id.progress_bar))
            contentLayout =
                findViewById(ResourceUtil.getIdId(this, "webViewContent", R.id.webViewContent))
            if (domStorageEnabled) {
                // The dark-theme parameter is added only when DOM storage is enabled.
                privacyUrl = ThemeUtils.appendDarkThemeParam(AppContextHolder.getAppContext(), privacyUrl)
            }
            titleView?.text = privacyTitle

            // 为backView设置点击监听器
            backView?.setOnClickListener(::onBackClick)
            if (ThemeUtils.isDarkMode(this@WebViewActivity)) {
                webView?.setBackgroundColor(Color.BLACK)
            }
            // The window uses FLAG_LAYOUT_NO_LIMITS, so in portrait on a device that is not
            // foldable or large, the content is pushed below the status bar. For example, a 24dp
            // bar at density 3 gives 72px top padding. Landscape and foldable or large devices
            // keep no padding.
            if (window != null && window.windowManager != null) {
                if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE
                    && !DeviceUtils2.isFoldableOrLarge()
                ) {
                    val statusBarHeight = getStatusBarHeight()
                    SDKLog.d(
                        TAG,
                        "onCreate ORIENTATION_PORTRAIT getStatusBarHeight -> $statusBarHeight"
                    )
                    contentLayout?.setPadding(0, statusBarHeight, 0, 0)
                } else {
                    SDKLog.d(TAG, "onCreate ORIENTATION_LANDSCAPE")
                }
            }

            // Each entry is a regex that canOpenInner matches against a URL's whole host.
            whiteList =
                AppContextHolder.getAppContext().resources.getStringArray(
                    ResourceUtil.getArrayId(
                        this,
                        "game_sdk_inner_web_white_list",
                        R.array.game_sdk_inner_web_white_list
                    )
                )
            // Runs last because it loads the URL and installs clients that use the views and
            // whiteList set above.
            setupWebView()
        } else {
            SDKLog.i(TAG, CHECK_WEB_VIEW_EXCEPTION)
            finish()
        }
    }

    private fun setupWebView() {
        WebView.setWebContentsDebuggingEnabled(false)
        // File and content access are off, mixed HTTP content is never allowed, and LOAD_NO_CACHE
        // makes each load skip the cache. JavaScript stays on for the page and the bridge.
        webView?.settings?.apply {
            allowFileAccess = false
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            allowContentAccess = false
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            javaScriptEnabled = true
            setDomStorageEnabled(domStorageEnabled)
            setSupportZoom(true)
            builtInZoomControls = true
            useWideViewPort = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            loadWithOverviewMode = true
            displayZoomControls = false
            @Suppress("DEPRECATION")
            setPluginState(WebSettings.PluginState.ON_DEMAND)
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        webView?.apply {
            // A null URL loads nothing, leaving a blank view.
            privacyUrl?.let {
                loadUrl(it)
            }

            /**
             * "honor_market"是暴露给js调用的java对象名称，js代码中调用要使用这个名称
             */
            addJavascriptInterface(this@WebViewActivity, "honor_market")

            webViewClient =
                object : LoginUrlWebViewClient(WebViewClientConfig(webView)) {
                    // The page title replaces the header only when the launcher gave no title.
                    override fun onPageFinished(view: WebView?, url: String?) {
                        super.onPageFinished(view, url)
                        // 获取网页标题
                        val webTitle: String? = view?.title
                        if (!TextUtils.isEmpty(webTitle)) {
                            //设置网页title
                            if (privacyTitle.isNullOrEmpty()) {
                                titleView?.text = webTitle
                            }
                        }
                    }

                    // Each navigation hides the network tip, shows the view and starts the bar at
                    // 10 before the chrome client reports progress.
                    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                        super.onPageStarted(view, url, favicon)
                        netTipView?.visibility = View.GONE
                        this@WebViewActivity.webView?.visibility = View.VISIBLE
                        progressBar?.visibility = View.VISIBLE
                        progressBar?.progress = 10
                    }

                    @Deprecated("Deprecated in Java", ReplaceWith("super.onReceivedError(view, errorCode, description, failingUrl)", "android.webkit.WebViewClient"))
                    override fun onReceivedError(
                        view: WebView?,
                        errorCode: Int,
                        description: String?,
                        failingUrl: String?
                    ) {
                        // A load error hides the page and bar and shows the network tip; the next
                        // onPageStarted reverses this.
                        super.onReceivedError(view, errorCode, description, failingUrl)
                        progressBar?.visibility = View.GONE
                        this@WebViewActivity.webView?.visibility = View.GONE
                        netTipView?.visibility = View.VISIBLE
                    }

                    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                        if (isDialogSource()) {
                            SDKLog.i(TAG, "shouldOverrideUrlLoading")
                            // lollipop以上平台，在shouldOverrideUrlLoading接口的request对象中获取Url
                            val resourceRequestUrl = request?.url ?: return super.shouldOverrideUrlLoading(view, request)
                            val url = resourceRequestUrl.toString()
                            if (TextUtils.isEmpty(url)) {
                                return super.shouldOverrideUrlLoading(view, request)
                            }
                            if (!isHttpUrl(url)) {
                                return super.shouldOverrideUrlLoading(view, request)
                            }
                            if (canOpenInner(url)) {
                                view?.loadUrl(url)
                                return true
                            } else {
                                // A false result lets the WebView load the URL itself.
                                return tryOpenOnBrowser(url)
                            }
                        }
                        return super.shouldOverrideUrlLoading(view, request)
                    }
                }
            webChromeClient =
                object : WebChromeClient() {
                    // At 100 the bar is hidden after a 300 ms delay and the view takes focus. Any
                    // lower value shows the bar again, for example when a redirect restarts
                    // progress.
                    override fun onProgressChanged(view: WebView?, newProgress: Int) {
                        super.onProgressChanged(view, newProgress)
                        progressBar?.progress = newProgress
                        if (newProgress >= 100) {
                            ThreadPoolHelper.postDelayed({ progressBar?.visibility = View.GONE }, 300)
                            webView?.requestFocus()
                        } else {
                            progressBar?.visibility = View.VISIBLE
                        }
                    }

                    // Applies the same title rule as onPageFinished, reacting as soon as the title
                    // arrives.
                    override fun onReceivedTitle(view: WebView?, title: String?) {
                        super.onReceivedTitle(view, title)
                        if (!TextUtils.isEmpty(title)) {
                            //设置网页title
                            if (privacyTitle.isNullOrEmpty()) {
                                titleView?.text = title
                            }
                        }
                    }
                }
            // 设置WebView长按事件
            this.isLongClickable = true
        }
        // Handlers are registered after the clients are set.
        registerJsHandlers()
    }

    /**
     * Steps back through WebView history first and closes only when none is left.
     */
    override fun onBackPressed() {
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            finish()
        }
    }

    /**
     * Android calls this only for configuration changes the activity is declared to handle.
     * Portrait restores the status-bar padding; landscape leaves the current padding unchanged,
     * and no foldable check is made here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                SDKLog.d(TAG, "onConfigurationChanged ORIENTATION_LANDSCAPE")
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                val statusBarHeight = getStatusBarHeight()
                SDKLog.d(
                    TAG,
                    "onConfigurationChanged ORIENTATION_PORTRAIT getStatusBarHeight -> $statusBarHeight"
                )
                contentLayout?.setPadding(0, statusBarHeight, 0, 0)
            }
        }
    }

    private fun canOpenInner(url: String): Boolean {
        if (!TextUtils.isEmpty(url)) {
            var checkUrl = url
            // 统一斜杠方向，防止\和#绕过校验
            checkUrl = checkUrl.replace(Regex("[\\\\#]"), "/")
            val urlHost: String =
                try {
                    // A string without a known protocol throws MalformedURLException, which
                    // returns false.
                    URL(checkUrl).host
                } catch (e: MalformedURLException) {
                    SDKLog.e(TAG, " canOpenInner error:${e.message}")
                    return false
                }
            if (urlHost.isNotEmpty()) {
                for (regex: String in whiteList) {
                    // Pattern.matches needs the whole host to match: "game\.example" accepts
                    // "game.example" but not "m.game.example".
                    if (Pattern.matches(regex, urlHost)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun isHttpUrl(url: String?): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        val pattern = Pattern.compile("^(http://|https://|ftp://|file://)")
        val matcher = pattern.matcher(url)
        return matcher.find()
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK opens the view intent in its own task. The result is true unless
     * building or starting the intent throws, in which case false lets the WebView load the URL.
     */
    private fun tryOpenOnBrowser(url: String): Boolean {
        return runCatching {
            val intent =
                Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            getSession()?.apiManager?.intentStartActivity(intent)
            true
        }.getOrElse { throwable ->
            SDKLog.d(TAG, "openUrlOnBrowser:${throwable.message}")
            false
        }
    }

    private fun isDialogSource(): Boolean {
        return startWebSource == 5 || startWebSource == 6
    }

    /**
     * Tears down the WebView first: stopLoading, XWebView's release, removal of child views, then
     * destroy.
     */
    override fun onDestroy() {
        webView?.apply {
            stopLoading()
            release()
            removeAllViews()
            destroy()
            webChromeClient = null
        }
        webView = null

        // The listener and session are read from the registry before removeIfIdle runs at the end.
        getListener()?.let { floatDialogListener ->
            if (lastDialog == true) {
                SDKLog.d(TAG, "listener finish")
                floatDialogListener.onFinish()
            }
        }
        val session = getSession()
        if (session == null) {
            SDKLog.d(TAG, "session is null")
        } else {
            SDKLog.d(TAG, "activity count = ${WebViewRegistry.getWebView(gamePackageName)?.startCount ?: 0}")
            if (dialogHostType == 1) {
                // isLastReference is checked while this activity is still counted; decreaseCount
                // follows.
                if (WebViewRegistry.isLastReference(gamePackageName)) {
                    session.watchDog.scheduleSystemDismissShort()
                    session.watchDog.setAutoShow(true)
                }
                WebViewRegistry.decreaseCount(gamePackageName)
            }
        }
        // Runs on every destroy, whatever the host type.
        WebViewRegistry.removeIfIdle(gamePackageName)
        super.onDestroy()
    }

    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent?
    ): Boolean {
        // Consumes the back key with the same history-first rule as onBackPressed; other keys get
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 拦截返回事件
            if (webView?.canGoBack() == true) {
                webView?.goBack()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onStart() {
        super.onStart()
        // Cookies are synced from the session extras each time the activity becomes visible;
        // onStop restores defaults.
        val session = getSession()
        if (session == null) {
            SDKLog.d(TAG, "onStart session is null")
        } else {
            CookieSyncHelper.syncCookies(session.extras)
        }
    }

    override fun onStop() {
        super.onStop()
        CookieSyncHelper.setDefaultCookies()
    }

    /**
     * Binds JS bridge handler names to the methods below.
     */
    private fun registerJsHandlers() {
        webView?.registerHandler("request_activities_config", ::handleActivitiesConfig)
        webView?.registerHandler("dialog_onclick_cancel", ::handleDialogCancel)
        webView?.registerHandler("request_risk_control_params", ::replyEmptyConfig)
    }

    private fun handleActivitiesConfig(data: String, callback: JsCallback) {}

    private fun handleDialogCancel(data: String, callback: JsCallback) {}

    private fun replyEmptyConfig(data: String, callback: JsCallback) {
        // Replies at once so the page's callback completes.
        callback.onResult("")
    }

    private fun getListener(): FloatDialogListener? {
        // Returns null when the registry has no entry for gamePackageName.
        return WebViewRegistry.getWebView(gamePackageName)?.floatDialogListener
    }

    private fun getSession(): Session? {
        return WebViewRegistry.getWebView(gamePackageName)?.session
    }

    fun getStatusBarHeight(): Int {
        val statusBarHeight: Int
        // Looks up the system status_bar_height dimen and returns 0 when it is not found.
        val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        statusBarHeight = if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
        return statusBarHeight
    }

    /**
     * Lets the window draw edge to edge and paints the status bar transparent on Lollipop and
     * later.
     */
    fun applyTransparentStatusBar() {
        window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // 不留边
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 透明状态栏
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // 状态栏颜色改为透明
            window?.statusBarColor = Color.TRANSPARENT
        }
    }

    /**
     * Click target for backView, so a tap follows the same back logic as the key.
     */
    private fun onBackClick(v: View) {
        onBackPressed()
    }
}
