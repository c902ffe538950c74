/*
 * Gathers device and environment helpers: brand and package checks, locale and region resolution,
 * layout direction, size and unit conversion, screen metrics, string parsing and a click debounce.
 * Many helpers read AppContextHolder.appContext rather than taking a Context. Region answers come
 * from two sources. fetchIssueCountryCode asks GrsApp on each call, and isOverseas and
 * resolveCountryCode build on it. countryCode reads system properties and feeds
 * getCountryCodeOrDefault. lastClickTime is the only mutable field, shared by every caller of
 * isFastClick.
 */
package sdk.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import com.hihonor.framework.common.SystemPropUtils
import com.hihonor.framework.network.grs.GrsApp
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import ipc.log.Logger2
import java.util.Locale
import java.util.regex.Pattern
import rewriter.RewriteRule
import rewriter.UrlRewriter

internal object DeviceUtils2 {
    /**
     * Upper-casing with Locale.ROOT keeps the check independent of the device language, so "honor"
     * and "Rongyao" both match.
     */
    fun isHonorBrand(): Boolean {
            val brand = Build.BRAND
            val brandToUpperCase = brand.uppercase(Locale.ROOT)
            return TextUtils.equals("HONOR", brandToUpperCase) || TextUtils.equals(
                "RONGYAO", brandToUpperCase
            )
        }

    fun isHonorIdInstalled(): Boolean =
        isPackageInstalled("com.hihonor.id")

    /**
     * Holds the epoch milliseconds of the previous isFastClick call. It starts at 0, so the first
     * call returns false.
     */
    private var lastClickTime: Long = 0

    private const val TAG = "s_c_gcgc95"

    /**
     * 将字节数格式化为 GB/MB/KB/B 文本
     *
     * @param size 字节数
     * @return 格式化后的文本
     */
    fun formatSize(size: Long): String {
        val kb = 1024L
        val mb = kb * 1024L
        val gb = kb * mb
        return if (size >= gb) {
            String.format("%.1f GB", size.toFloat() / gb)
        } else if (size >= mb) {
            val value = size.toFloat() / mb
            String.format(if (value > 100.0f) "%.0f MB" else "%.1f MB", value)
        } else if (size > 1024L) {
            val value = size.toFloat() / 1024L
            String.format(if (value > 100.0f) "%.0f KB" else "%.1f KB", value)
        } else {
            String.format("%d B", size)
        }
    }

    val preferredLocale: Locale
        get() {
            // Below API 24 LocaleList doesn't exist, so the single default Locale is used.
            // Otherwise the first preferred locale is used.
            return if (Build.VERSION.SDK_INT < 24) {
                Locale.getDefault()
            } else LocaleList.getDefault().get(0)
        }

    fun getLanguageTag(): String {
            val lang = preferredLocale.language
            val code = preferredLocale.country
            // Chinese with TW or HK keeps its region. Any other Chinese region, and an empty
            // language, fall through to "zh-CN". Every other language returns only its language
            // code, so en-GB gives "en".
            if (lang == "zh") {
                if (code == "TW") {
                    return "zh-TW"
                } else if (code == "HK") {
                    return "zh-HK"
                }
            } else if (lang.isNotEmpty()) {
                return lang
            }
            return "zh-CN"
        }

    /**
     * TextUtils.equals is case-sensitive, so anything except exactly "CN" counts as overseas,
     * including "cn" or an empty code.
     */
    val isOverseas: Boolean
        get() = !TextUtils.equals(fetchIssueCountryCode(), "CN")

    fun isRtl(context: Context?): Boolean {
        var context = context
        if (context == null) {
            context = AppContextHolder.appContext
        }
        return context!!.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }

    fun isHttpUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        // Only the scheme is checked, case-insensitively. A relative path has a null scheme and so
        // gives false.
        val scheme = Uri.parse(url).scheme
        return scheme.equals("http", true) || scheme.equals("https", true)
    }

    fun rewriteUrl(context: Context?, url: String?): String? {
        // Rewriting happens only in right-to-left layouts. Otherwise the input, including null or
        // empty, is returned unchanged.
        return if (isRtl(context) && !url.isNullOrEmpty()) {
            UrlRewriter.getInstance().rewrite(url, RewriteRule.DEFAULT)
        } else url
    }

    fun getIssueCountry(): String =
        fetchIssueCountryCode()

    /**
     * get issue country code from sdk.
     */
    fun fetchIssueCountryCode(): String =
        GrsApp.getInstance().getIssueCountryCode(AppContextHolder.appContext)

    fun resolveCountryCode(
        phoneLoginCountry: String,
        isHotaAreaSupported: Boolean
    ): String {
        // Domestic devices always get "CN". Overseas devices use the phone-login country only when
        // the area is supported and that country is non-empty; otherwise they get the issue
        // country.
        return if (isOverseas) {
            if (isHotaAreaSupported && !TextUtils.isEmpty(
                    phoneLoginCountry
                )
            ) phoneLoginCountry else fetchIssueCountryCode()
        } else {
            "CN"
        }
    }

    fun isGameCenterInstalled(): Boolean =
        isPackageInstalled("com.hihonor.gamecenter")

    fun isAppMarketInstalled(): Boolean =
        isPackageInstalled("com.hihonor.appmarket")

    fun isDarkMode(): Boolean {
        val uiMode: Int = AppContextHolder.appContext.resources.configuration.uiMode
        // The infix and binds tighter than !=, so this reads (uiMode and UI_MODE_NIGHT_YES) != 0
        // and tests just the night bit.
        return uiMode and Configuration.UI_MODE_NIGHT_YES != 0
    }

    /**
     * Given size in px, return value in dp
     *
     * @param pxSize px size desired to convert to dp.
     * @return dp unit
     */
    fun pxToDp(pxSize: Float): Int {
        val density = AppContextHolder.appContext.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds positive values to the nearest integer. For example,
        // 100 px at density 3.0 is 33.33 + 0.5, which gives 33.
        val r = 0.5f
        return (pxSize / density + r).toInt()
    }

    /**
     * Given value in dp, return value in px
     *
     * @param dpSize dp size value
     * @return px unit
     */
    fun dpToPx(dpSize: Float): Int {
        // Uses the same rounding. For example, 10 dp at density 2.75 is 27.5 + 0.5, which gives
        // 28.
        return (dpSize * AppContextHolder.appContext.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * Given value in dp, return value in px
     *
     * @param dpSize dp size value
     * @return px unit
     */
    fun dpToPx(context: Context, dpSize: Float): Int {
        return (dpSize * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * convert to px from dp
     */
    fun dpToPx(size: Int): Int {
        return (size * AppContextHolder.appContext.resources.displayMetrics.density + 0.5f).toInt()
    }

    fun parseVersionCode(versionCode: String): Int {
        // Empty input and anything toInt rejects, such as "12a" or a value beyond Int range, both
        // give 0. So a result of 0 also covers invalid input.
        if (TextUtils.isEmpty(versionCode)) {
            return 0
        }
        try {
            return versionCode.toInt()
        } catch (tr: Throwable) {
            return 0
        }
    }

    /**
     * 根据字符串版本号获取Long型的版本号
     */
    fun parseLongVersion(versionCode: String): Long {
        // Follows the same rules with Long range, so "3000000000" parses here but gives 0 from
        // parseVersionCode.
        if (TextUtils.isEmpty(versionCode)) {
            return 0
        }
        try {
            return versionCode.toLong()
        } catch (ignored: Throwable) {
        }
        return 0
    }

    fun isNumeric(str: String?): Boolean {
        // The string must be non-blank, and then every character must be an ASCII digit. So " 12"
        // and "1.5" give false, and "007" gives true.
        return if (isBlank(str)) {
            false
        } else Pattern.compile("[0-9]*").matcher(str).matches()
    }

    private fun isPackageInstalled(pkgName: String): Boolean {
        var localPackageInfo: PackageInfo? = null
        try {
            // An absent package throws NameNotFoundException, which leaves the info null and the
            // result false. Other exceptions still propagate.
            localPackageInfo = AppContextHolder.appContext.packageManager.getPackageInfo(pkgName, 0)
        } catch (ignored: PackageManager.NameNotFoundException) {
        }
        return localPackageInfo != null
    }

    fun getScreenWidth(context: Context): Int {
        val displayMetrics = DisplayMetrics()
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // getRealMetrics measures the whole display, including system bars, so the result can
        // exceed the app window's width.
        wm.defaultDisplay.getRealMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    /**
     * 获取当前屏幕的高度
     */
    fun getScreenHeight(context: Context): Int {
        val wm = context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getRealMetrics(outMetrics)
        return outMetrics.heightPixels
    }

    /**
     * 获取状态栏高度
     */
    fun getStatusBarHeight(context: Context): Int {
        var statusBarHeight = 0
        // getIdentifier returns 0 when the platform has no such dimension, which leaves the height
        // at 0.
        val resourceId = context.resources.getIdentifier(
            "status_bar_height", "dimen", "android"
        )
        if (resourceId > 0) {
            statusBarHeight = context.resources.getDimensionPixelSize(resourceId)
        }
        return statusBarHeight
    }

    @JvmStatic
    fun isBlank(str: String?): Boolean {
        // Every character at or below ' ' counts as blank, which includes space and control
        // characters.
        if (str == null || str.isEmpty()) {
            return true
        }
        val length = str.length
        var st = 0
        var len = length - 1
        var isNotBlank = false
        // The loop advances st past leading blanks, then shrinks len from the end. For "  a " it
        // ends with st = 2 and len = 2, so the slice is "a" and the result is false. An all-blank
        // string pushes st past len and slices nothing.
        while (st <= len) {
            val ch = if (!isNotBlank) str[st] else str[len]
            val isNotEmpty = ch > ' '
            if (isNotEmpty) {
                if (isNotBlank) {
                    break
                }
                isNotBlank = true
            } else if (isNotBlank) {
                len--
            } else {
                st++
            }
        }
        return TextUtils.isEmpty(str.subSequence(st, len + 1).toString())
    }

    /**
     * 隐藏状态栏和导航栏，进入沉浸模式
     */
    fun setImmersiveMode(view: View?) {
        try {
            // Lollipop and later hide both bars with sticky immersive mode, where a swipe shows
            // them briefly. Older versions hide only the status bar. A null view does nothing, and
            // exceptions are swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view?.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN)
            } else {
                view?.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * 为 Intent 设置目标包名
     *
     * @return 是否设置成功
     */
    fun setIntentPackage(intent: Intent, packageName: String): Boolean {
        // Any throwable from setPackage is logged and returned as false instead of being thrown.
        try {
            intent.setPackage(packageName)
            return true
        } catch (tr: Throwable) {
            Logger2.error(TAG, "setPackage error: ${tr.message}")
            return false
        }
    }

    fun isFastClick(): Boolean {
        val time = System.currentTimeMillis()
        // The timestamp updates on every call, including fast ones. So taps 600 ms apart keep
        // returning true.
        val isFast = time - lastClickTime < 1000
        lastClickTime = time
        return isFast
    }

    /**
     * 实时获取手机国家编码/地区编码
     *
     * @return 国家编码
     */
    private val countryCode: String
        /**
         * Tries msc.sys.country first, then ro.hw.country if the first gives "UNKNOWN". "eu" and
         * "la" yield "UNKNOWN", "uk" becomes "gb", and "normal" is returned as is. Any other
         * two-character value passes through in the case it was read; everything else yields
         * "UNKNOWN".
         */
        private get() {
            var code = "UNKNOWN"
            var country = SystemPropUtils.getProperty(
                "get",
                "msc.sys.country",
                "android.os.SystemProperties",
                "UNKNOWN"
            )
            if ("UNKNOWN" == country) {
                country = SystemPropUtils.getProperty(
                    "get",
                    "ro.hw.country",
                    "android.os.SystemProperties",
                    "UNKNOWN"
                )
            }
            if (!TextUtils.equals("eu", country) &&
                !TextUtils.equals("la", country)
            ) {
                if (TextUtils.equals("uk", country)) {
                    SDKLog.i(TAG, "special country of UK to map GB.")
                    code = "gb"
                } else if (TextUtils.equals("normal", country)) {
                    return country
                } else if (country != null && country.length == 2) {
                    code = country
                }
            }
            return code
        }

    /**
     * 获取国家编码，如果查不到，默认为 CN
     *
     * @return 国家编码
     */
    fun getCountryCodeOrDefault(): String {
            var countryCode = countryCode
            // Replaces the two non-country results: "UNKNOWN" becomes "CN" and "normal" becomes
            // "MY". A property value of "uk" comes back as "gb", still in lower case.
            if (TextUtils.equals("UNKNOWN", countryCode)) {
                countryCode = "CN"
            } else if (TextUtils.equals("normal", countryCode)) {
                countryCode = "MY"
            }
            return countryCode
        }
}
