/*
 * Shows a marketing activity's web page full screen inside a dialog that can't be cancelled by
 * outside taps, and bridges the page's JavaScript calls to native code. The builder creates the
 * dialog. onCreate sets the window flags and calls setupContentView, which inflates the layout,
 * configures the XWebView, builds the page URL and loads it. configureWebView registers the named
 * JS handlers for closing, the checkbox, opening a browser, event reporting, caller info and
 * theme. Every close path calls dismiss and then reportClose with a type code. dismiss notifies
 * the listener at most once, and reportClose uses the isCheck flag set by the checkbox handler.
 * Cookies are synced from the session in onStart and reset in onStop.
 */
package com.hihonor.gamecenter.fallback.core.dialog.business

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import com.google.gson.JsonParser
import com.google.gson.JsonObject
import com.hihonor.gamecenter.fallback.core.base.animation.XWebView
import com.hihonor.gamecenter.fallback.core.bean.H5ReportBean
import com.hihonor.gamecenter.fallback.core.bean.UnionActivities
import com.hihonor.gamecenter.fallback.core.bean.unionActivity.ActivitiesJsDataBean
import com.hihonor.gamecenter.fallback.core.bean.unionActivity.ActivitiesJsOpenBrowserDataBean
import com.hihonor.gamecenter.fallback.core.dialog.DialogTask
import com.hihonor.gamecenter.fallback.core.dialog.business.base.BaseDialog
import com.hihonor.gamecenter.fallback.core.utils.ButtonsConverter
import com.hihonor.gamecenter.fallback.core.utils.RomUtils as FontUtils
import com.hihonor.gamecenter.fallback.core.utils.ThemeUtils
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import com.hihonor.gamecenter.gcjointoperationsdk.layout.constraintlayout.widget.ConstraintLayout
import sdk.util.DeviceUtils2 as CommonUtils
import app.marketing.CookieSyncHelper
import dialog.FloatDialogListener
import session.Session
import kotlin.jvm.internal.Ref
import union.store.ShieldHandler

/**
 * 插图活动webdialog
 */
class ActivitiesWebDialog (
    context: Context,
    internal var session: Session,
    private var notifyOnDismiss: Boolean,
    private var mUnionActivity: UnionActivities,
    private var mOnFloatDialogListener: FloatDialogListener
) : BaseDialog(context) {

    /**
     * Stays null until setupContentView looks it up, so onScreenSizeChanged and setupContentView
     * only touch it inside a let block.
     */
    private var webView: XWebView? = null
    private var constraintLayout: ConstraintLayout? = null
    /**
     * Screen density read in init and used in configureWebView as a percentage scale; for example,
     * a density of 3.0 becomes setInitialScale(300).
     */
    private var density = 0f
    /**
     * showDays and checked are filled in setupContentView from shieldLogic and sent as query
     * parameters; both stay empty when shieldLogic is zero or negative.
     */
    private var showDays: String = ""
    private var checked: String = ""
    /**
     * Set to true once page load progress reaches 80; while it is true, dismissRunnable does
     * nothing. It is internal, and the dialog itself is handed to H5WebViewClient.
     */
    internal var dismissLock = false

    init {
        window?.setBackgroundDrawable(
            context.resources.getDrawable(ResourceUtil.getColorId(context,
                "game_sdk_transparent",R.color.game_sdk_transparent)))

        // Outside taps are ignored and the dialog can't be cancelled; the back key still closes it
        // through the onBackPressed override, which calls dismiss itself.
        setCanceledOnTouchOutside(false)
        val matrix = context.resources.displayMetrics
        density = matrix.density
        SDKLog.d(TAG, "init density=$density ")
        setCancelable(false)
    }

    /**
     * When run on the main-looper handler, this closes the dialog with close type "11", but only
     * if the page has not yet reached 80% progress.
     */
    internal val dismissRunnable = Runnable {
        if (!dismissLock) {
            SDKLog.i(TAG, "dismiss")
            dismiss()
            reportClose("11")
        }
    }
    internal val handler = Handler(Looper.getMainLooper())
    private val jsBridge = ActivityH5DialogHelper()
    /**
     * Several close paths can each call dismiss (back key, close listener, the cancel handler,
     * dismissRunnable), so this flag keeps onFinish to a single call per dialog.
     */
    private var isNotified = false

    override fun dismiss() {
        super.dismiss()
        // Removing the pending dismissRunnable here stops it from closing the dialog a second time
        // and reporting "11" after another path has already closed it.
        handler.removeCallbacks(dismissRunnable)
        SDKLog.i(TAG, "activity web dialog dismiss -> $notifyOnDismiss")
        if (notifyOnDismiss && !isNotified) {
            isNotified = true
            mOnFloatDialogListener.onFinish()
        }
    }

    override fun onBackPressed() {
        SDKLog.i(TAG, "onBackPressed")
        dismiss()
        reportClose("2")
    }

    /**
     * Reports the close click with the given type ("2" for user closes, "11" from
     * dismissRunnable). If the user ticked the hide box (isCheck) and shieldLogic is positive,
     * ShieldHandler also syncs the activity.
     */
    internal fun reportClose(type: String) {
        session.getReporter().reportActivityClick(type, mUnionActivity.id?:"", "2")
        if (mUnionActivity.isCheck) {
            if(mUnionActivity.shieldLogic > 0) {
                ShieldHandler().syncActivity(
                    mUnionActivity,
                    session
                )
            }
        }
    }

    override val useCustomAnimation: Boolean = true

    override var useCustomWidth: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //设置状态栏颜色
        window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        //全屏显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and above, content is laid out into the display-cutout area along the
            // short edges so the page covers the whole screen.
            window?.attributes = window?.attributes?.apply {
                layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
            window?.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        }

        setupContentView(mUnionActivity)
    }

    override fun onScreenSizeChanged() {
        super.onScreenSizeChanged()
        webView?.let {
            // Tells the page about the new orientation by sending the current isLandscape value
            // through the helper.
            jsBridge.sendNativeToH5(it, "native_screen_orientation_change", this.isLandscape())
        }
    }

    companion object {
        val tag: String
            get() = TAG
        const val TAG = "AWebviewDialog"
    }

    override fun onStart() {
        super.onStart()
        // Session cookies are pushed into the web cookie store while the dialog is started; onStop
        // puts the defaults back.
        CookieSyncHelper.syncCookies(session.getExtras())
    }

    override fun onStop() {
        super.onStop()
        CookieSyncHelper.setDefaultCookies()
    }

    override fun show() {
        // The window is shown as non-focusable, immersive mode is applied to its decor view, and
        // only then is focus allowed again.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
        super.show()
        CommonUtils.setImmersiveMode(window?.decorView)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    /**
     * Starts the deep link as a new task that clears the top. Any exception from parsing or
     * starting it is logged and swallowed, so a bad link never reaches the caller.
     */
    internal fun openDeepLink(deeplink: String) {
        try {
            val deeplinkIntent = Intent(Intent.ACTION_VIEW, Uri.parse(deeplink))
            deeplinkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            deeplinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            session.getStarter().intentStartActivity(deeplinkIntent)
        } catch (e: java.lang.Exception) {
            SDKLog.e(TAG, "deeplink Exception: " + e.message)
        }
    }

    private fun setupContentView(activities: UnionActivities) {
        val inflater = LayoutInflater.from(context)
        setContentView(
            inflater.inflate(
                ResourceUtil.getLayoutId(context,
                    "gcjoint_sdk_dialog_activities_web", R.layout.gcjoint_sdk_dialog_activities_web), null
            )
        )
        // Both the decor view and the window are forced to match parent in width and height, so
        // the web content fills the full screen.
        window?.decorView?.layoutParams = FrameLayout.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)


        webView = findViewById(ResourceUtil.getIdId(context, "web_view", R.id.web_view))
        constraintLayout = findViewById(ResourceUtil.getIdId(context, "constraintlayout", R.id.constraintlayout))


        webView?.let { webView ->
            configureWebView(webView)
            // shieldLogic picks the hide-box label. A value of 1 uses the "today" string. A value
            // above 1 uses the plural with the count; for example, 3 picks the quantity form for 3
            // and formats 3 into it. Both labels are passed through Uri.encode and start unchecked
            // as "0".
            if (mUnionActivity.shieldLogic==1){
                showDays = Uri.encode(context.resources.getText(ResourceUtil.
                getStringId(context, "game_sdk_honor_sdk_activity_hide_today",R.string.game_sdk_honor_sdk_activity_hide_today)).toString())
                checked = "0"
            }else if(mUnionActivity.shieldLogic > 1) {
                showDays = Uri.encode(context.resources.getQuantityString(ResourceUtil.getPluralsId(
                    context, "game_sdk_honor_sdk_activity_hide_someday",R.plurals.game_sdk_honor_sdk_activity_hide_someday),
                    mUnionActivity.shieldLogic, mUnionActivity.shieldLogic))
                checked = "0"
            }else{
                showDays = ""
                checked = ""
            }
            // The XWebView's own close action follows the same path as a user close: dismiss, then
            // report type "2".
            webView.addCloseListener{
                SDKLog.d("dialog-cancel","it.addCloseListener")
                dismiss()
                reportClose("2")
            }

            val theme = if (ThemeUtils.isDarkMode(context)) {
                "dark"
            } else {
                "light"
            }
            // The activity link gets three parameters appended, for example
            // ...?showDays=<label>&checked=0&themeMode=dark, and the result is loaded.
            val uri: Uri = Uri.parse(activities.linkURL)
            val uriBuilder = uri.buildUpon()
            uriBuilder.appendQueryParameter("showDays" , showDays)
            uriBuilder.appendQueryParameter("checked", checked)
            uriBuilder.appendQueryParameter("themeMode", theme)
            val url =  uriBuilder.build().toString()

            webView.loadUrl(url)

        }
        // The show event is reported even when the web view is not found in the layout.
        session.getReporter().reportActivityShow(activities.id ?: "", activities.contentType?.toString() ?: "")
    }

    /**
     * Returns true only for http or https, in any letter case; a URL with no scheme returns false,
     * as does a scheme such as intent.
     */
    private fun isBrowserUrl(url: String): Boolean {
        val scheme = Uri.parse(url).scheme ?: return false
        return scheme.equals("http", ignoreCase = true) || scheme.equals("https", ignoreCase = true)
    }

    private fun configureWebView(webView: XWebView) {
        // A mutable long holder handed to H5WebViewClient, so that client holds a long it can
        // change through this reference.
        val webViewHelper = Ref.LongRef()

        SDKLog.d(TAG, "WebView scale=${webView.scale}")
        // When the reported scale is larger than the density, or the OS check passes, the wide
        // viewport is turned off and the initial scale is pinned to density times 100.
        if (webView.scale > density || FontUtils.isOsVersionAboveSeven()) {
            webView.settings.useWideViewPort = false
            webView.setInitialScale((density * 100).toInt())
        }

        // The background is transparent, and the long-click listener returns true, which consumes
        // long presses so the default long-press handling does not run.
        webView.setBackgroundColor(0)
        webView.isLongClickable = true
        webView.setOnLongClickListener { true }

        webView.webViewClient = H5WebViewClient(webView,this,webViewHelper)

        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                SDKLog.d(tag, "newProgress: $newProgress")
                // Once progress reaches 80, the page counts as loaded enough that dismissRunnable
                // no longer closes the dialog.
                if (newProgress >= 80) {
                    dismissLock = true
                }
            }
        }
        // Add H5 to operation JavaScript bridge callback
        webView.registerHandler("call_h5_to_native") { params, function ->
            SDKLog.i(TAG, "call method")
            // The general H5-to-native request is handed to ActivityH5DialogHelper together with
            // the current orientation.
            jsBridge.handleJsBridgeRequest(params, function, this@ActivitiesWebDialog.isLandscape())
        }

        // get H5 ready, page rendering end
        webView.registerHandler("GCSDK_bridge_is_ready") { _, function ->
            val map: HashMap<String, String> = HashMap()
            map["ready"] = "true"
            // Handshake for the page: it always gets {"ready":"true"} back through the callback.
            function.onResult(ButtonsConverter.toJson(map))
        }

        // H5 button click callback
        webView.registerHandler("dialog_onclick_cancel") { _, _ ->
            SDKLog.d(TAG, "dialog onclick cancel")
            dismiss()
            reportClose("2")
        }

        // checkbox click callback
        webView.registerHandler("dialog_onclick_checkbox") { params, _ ->
            SDKLog.i(TAG, "dialog_onclick_checkbox")
            // Only "0" or "1" in the parsed checked field changes state; any other value, missing
            // field or null params is ignored. This only sets isCheck, and the shield sync happens
            // later in reportClose.
            if (params != null) {
                if (params.contains("checked")) {
                    val checkContent = ButtonsConverter.fromJson(params, ActivitiesJsDataBean::class.java)
                    if (checkContent != null) {
                        if ("0" == checkContent.checked) {
                            mUnionActivity.isCheck = false
                        } else if ("1" == checkContent.checked) {
                            mUnionActivity.isCheck = true
                            session.getReporter().reportActivityClick("9", mUnionActivity.id?:"", "2")
                        }
                    }
                }
            }
        }

        // open browser
        webView.registerHandler("GCSDK_bridge_open_browser") { params, _ ->
            SDKLog.i(TAG, "GCSDK_bridge_open_browser")
            SDKLog.d("dialog-js-bridge", "open browser")
            // The page's URL is opened only if it is http or https and resolveActivity finds an
            // activity for it; otherwise the request is silently dropped.
            if (params != null && params.contains("url")) {
                val openBrowserData = ButtonsConverter.fromJson(params, ActivitiesJsOpenBrowserDataBean::class.java)
                if (openBrowserData != null) {
                    val url = openBrowserData.url
                    if (!url.isNullOrEmpty() && isBrowserUrl(url)) {
                        val action = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        action.addCategory(Intent.CATEGORY_BROWSABLE)
                        action.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        // null if no activity can handle the URL
                        val browserComponent: ComponentName? = action.resolveActivity(context.packageManager)
                        if (browserComponent != null) {
                            session.getStarter().intentStartActivity(action)
                        }
                    }
                }
            }
        }

        // syn Data to track
        webView.registerHandler("GCSDK_ObtainAppInformation") { params, _ ->
            if (params != null) {
                try {
                    // The bean supplies eventId and the two flags. The same params are then parsed
                    // again as a JsonObject, so every top-level field is forwarded as a string in
                    // the order it arrived.
                    val h5ReportBean = ButtonsConverter.fromJson(params, H5ReportBean::class.java)
                    if (h5ReportBean != null) {
                        // 将Json格式字符串转换为Java对象
                        val jsonObject = JsonParser().parse(params).asJsonObject
                        if (jsonObject != null) {
                            SDKLog.d( TAG, "JS_HANDLE_NAME_OBTAIN_APP_INFO:$jsonObject" )
                            val reportMap = LinkedHashMap<String, String>()
                            for (entry in jsonObject.entrySet()) {
                                // Nested JsonObject values are kept as their toString() text, and
                                // the rest are read with asString. Any exception here is caught
                                // below, and the whole event is dropped.
                                val value = if (entry.value is JsonObject) {
                                    entry.value.toString()
                                } else {
                                    entry.value.asString
                                }
                                reportMap[entry.key] = value
                            }
                            session.getReporter().reportEventWithMap( h5ReportBean.eventId, reportMap,  h5ReportBean.isMaintenance, h5ReportBean.isTimely )

                        }
                    }
                } catch (e: Exception) {
                    SDKLog.e(TAG, e.message?:"")
                }
            }
        }

        // obtain caller package name
        webView.registerHandler("request_client_caller_info") { params, function ->
            try {
                // Replies with the host app's package name and a fixed load_web_type string; an
                // exception is only logged, and the page then gets no reply.
                val map = HashMap<String, String>()
                val packageName =
                    context.packageName
                map["launch_package"] = packageName
                map["load_web_type"] = "com.hihonor.gamecenter.gcjointsdk"
                val data = ButtonsConverter.toJson(map)
                function.onResult(data)
                SDKLog.d(TAG, "request_client_caller_info: $data")
            } catch (e: Exception) {
                SDKLog.e(TAG, "request_client_caller_info exception:$e")
            }
        }

        // notify theme change
        webView.registerHandler("theme_mode_changed") { _, function ->
            try {
                val map = HashMap<String, String>()
                if (ThemeUtils.isDarkMode(context)) {
                    map["themeMode"] = "dark"
                } else {
                    map["themeMode"] = "light"
                }
                // A fixed versionCode string is sent with the current theme in every reply.
                map["versionCode"] = "80017301"
                val data = ButtonsConverter.toJson(map)
                function.onResult(data)
                SDKLog.d(TAG, "theme_mode_changed: $data")
            } catch (e: Exception) {
                SDKLog.e(TAG, "theme_mode_changed exception:$e")
            }
        }
    }

    /**
     * DialogTask subclass whose createDialog passes the task's context and stored arguments to the
     * dialog; context!! throws if that context is null.
     */
    class ActivitiesWebDialogBuilder(
        session: Session,
        private var notifyOnDismiss: Boolean,
        private var unionActivity: UnionActivities,
        private var floatDialogListener: FloatDialogListener
    ) :
        DialogTask<ActivitiesWebDialog>(session, 0) {
        override fun createDialog(): ActivitiesWebDialog {
            return ActivitiesWebDialog(
                context!!,
                session, notifyOnDismiss, unionActivity, floatDialogListener
            )
        }
    }

}
