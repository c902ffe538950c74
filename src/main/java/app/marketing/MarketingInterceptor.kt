/*
 * Holds one marketing intercept URL, read from a string resource when the object is first used,
 * and checks URLs with DeviceUtils2.isHttpUrl. LoginUrlWebViewClient uses both to decide how a
 * navigation is handled.
 */
package app.marketing

import com.hihonor.gamecenter.fallback.core.utils.StringResourceHelper
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import sdk.util.DeviceUtils2
import java.util.Locale

/**
 * 描述: 拦截营销页面的相关url
 *
 * @name MarketingInterceptor
 */
object MarketingInterceptor {

    /**
     * 营销拦截链接
     */
    private var marketingInterceptUrl: String = StringResourceHelper.getStringByName(
        "game_sdk_MARKETING_INTERCEPT", R.string.game_sdk_MARKETING_INTERCEPT)

    private var defaultHost: String = DeviceUtils2.getIssueCountry()

    /**
     * 获取营销拦截地址
     *
     * @return marketingInterceptUrl
     */
    fun getMarketingInterceptUrl(): String {
        return marketingInterceptUrl
    }

    fun isValidUrl(sourceUrl: String?): Boolean {
        return try {
            // The URL is lowercased with the default locale only for this check. Null stays null
            // and is passed to isHttpUrl as is, and anything thrown becomes false.
            DeviceUtils2.isHttpUrl(sourceUrl?.lowercase(Locale.getDefault()))
        } catch (throwable: Throwable) {
            SDKLog.e("isValid", "onFailure: ${throwable.message}")
            false
        }
    }
}
