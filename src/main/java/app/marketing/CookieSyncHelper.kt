/*
 * Writes a fixed set of thirteen named cookies for the "vendorcloud.example" domain through
 * CookieUtils, either as empty placeholders or filled from a caller-supplied map. syncCookies
 * first checks that the cookie manager can be obtained, then hands the map to ThreadPoolHelper so
 * that setSessionCookies runs off the calling thread. setDefaultCookies makes the same check but
 * writes synchronously. Both methods use the same names with the same Domain and Path attributes,
 * so a later sync replaces the blank value of every name it writes. userAgent stands apart and
 * only returns a device identifier from DeviceIdProvider.
 */
package app.marketing

import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.utils.SdkConfig as DeviceIdProvider
import com.hihonor.gamecenter.fallback.core.utils.ThreadPoolHelper
import java.util.HashMap

object CookieSyncHelper {
    /**
     * The map is captured by reference in the pool task and read after this method has already
     * returned.
     */
    fun syncCookies(sessionCookie: HashMap<String, String>) {
        // When no cookie manager can be obtained, nothing is scheduled and the call is silently
        // dropped.
        if (!CookieUtils.isCookieManagerAvailable()) {
            return
        }
        ThreadPoolHelper.execute {
            setSessionCookies(sessionCookie)
        }
    }

    fun setDefaultCookies() {
        if (!CookieUtils.isCookieManagerAvailable()) {
            return
        }
        // Every cookie here gets an empty value, e.g. "oaid=;Domain=vendorcloud.example;Path =
        // /;", which blanks whatever an earlier session stored under that name.
        val userTld: String = "vendorcloud.example"
        CookieUtils.setCookie(
            userTld, "hshop_appid=" + ";Domain=" + userTld + ";Path = /;"
        )
        CookieUtils.setCookie(
            userTld, "hshop_accessToken=" + ";Domain=" + userTld + ";Path = /;"
        )
        CookieUtils.setCookie(
            userTld, "country_code=" + ";Domain=" + userTld + ";Path = /;"
        )
        CookieUtils.setCookie(
            userTld, "root=" + ";Domain=" + userTld + ";Path = /;"
        )
        CookieUtils.setCookie(
            userTld, "emulator=" + ";Domain=" + userTld + ";Path = /;"
        )
        CookieUtils.setCookie(
            userTld, "proxy=" + ";Domain=" + userTld + ";Path = /;"
        )
        CookieUtils.setCookie(
            userTld, "deviceInfo=" + ";Domain=" + userTld + ";Path = /;"
        )
        CookieUtils.setCookie(
            userTld, "versionCode=" + ";Domain=" + userTld + ";Path = /;"
        )
        CookieUtils.setCookie(
            userTld, "union_token=" + ";Domain=" + userTld + ";Path = /;"
        )
        CookieUtils.setCookie(
            userTld, "token_type=" + ";Domain=" + userTld + ";Path = /;"
        )
        CookieUtils.setCookie(
            userTld, "locale_MS=" + ";Domain=" + userTld + ";Path = /;"
        )
        CookieUtils.setCookie(
            userTld, "oaid=" + ";Domain=" + userTld + ";Path = /;"
        )
        CookieUtils.setCookie(
            userTld, "aid=" + ";Domain=" + userTld + ";Path = /;"
        )
    }


    /**
     * Returns the first non-empty result of getUdid, getOaid, then getUuid for the app context. A
     * later provider is only called when the earlier ones come back null or empty. If all three
     * are empty, the result is an empty string, never null.
     */
    val userAgent: String
        get() {
            var uuid = DeviceIdProvider.getUdid()
            if (uuid.isNullOrEmpty()) {
                uuid = DeviceIdProvider.getOaid()
            }
            if (uuid.isNullOrEmpty()) {
                uuid = DeviceIdProvider.getUuid(AppContextHolder.getAppContext())
            }

            return uuid.orEmpty()
        }

    /**
     * Keys fall into two groups. hshop_appid, country_code, root, emulator, proxy and deviceInfo
     * are written only when present, so a missing key leaves the existing cookie unchanged.
     * token_type, locale_MS, oaid, aid and versionCode are always written, with an empty value
     * when absent, which blanks them.
     */
    private fun setSessionCookies(sessionCookie: HashMap<String, String>) {
        if (sessionCookie["hshop_appid"] != null) {
            CookieUtils.setCookie(
                "vendorcloud.example",
                "hshop_appid=" + sessionCookie["hshop_appid"] + ";Domain=" + "vendorcloud.example" + ";Path = /;"
            )
        }
        val locale = sessionCookie["locale_MS"]
        CookieUtils.setCookie(
            "vendorcloud.example",
            "token_type=" + sessionCookie["token_type"].orEmpty() + ";Domain=" + "vendorcloud.example" + ";Path = /;"
        )
        CookieUtils.setCookie(
            "vendorcloud.example",
            "locale_MS=" + sessionCookie["locale_MS"].orEmpty() + ";Domain=" + "vendorcloud.example" + ";Path = /;"
        )
        // union_token depends on the access token: it is written, possibly empty, only when
        // hshop_accessToken is present. A map with union_token but no access token leaves that
        // cookie untouched.
        if (sessionCookie["hshop_accessToken"] != null) {
            CookieUtils.setCookie(
                "vendorcloud.example",
                "hshop_accessToken=" + sessionCookie["hshop_accessToken"] + ";Domain=" + "vendorcloud.example" + ";Path = /;"
            )
            CookieUtils.setCookie(
                "vendorcloud.example",
                "union_token=" + sessionCookie["union_token"].orEmpty() + ";Domain=" + "vendorcloud.example" + ";Path = /;"
            )
        }

        if (sessionCookie["country_code"] != null) {
            CookieUtils.setCookie(
                "vendorcloud.example",
                "country_code=" + sessionCookie["country_code"] + ";Domain=" + "vendorcloud.example" + ";Path = /;"
            )
        }
        if (sessionCookie["root"] != null) {
            CookieUtils.setCookie(
                "vendorcloud.example", "root=" + sessionCookie["root"] + ";Domain=" + "vendorcloud.example" + ";Path = /;"
            )
        }
        if (sessionCookie["emulator"] != null) {
            CookieUtils.setCookie(
                "vendorcloud.example",
                "emulator=" + sessionCookie["emulator"] + ";Domain=" + "vendorcloud.example" + ";Path = /;"
            )
        }
        if (sessionCookie["proxy"] != null) {
            CookieUtils.setCookie(
                "vendorcloud.example", "proxy=" + sessionCookie["proxy"] + ";Domain=" + "vendorcloud.example" + ";Path = /;"
            )
        }
        if (sessionCookie["deviceInfo"] != null) {
            CookieUtils.setCookie(
                "vendorcloud.example",
                "deviceInfo=" + sessionCookie["deviceInfo"] + ";Domain=" + "vendorcloud.example" + ";Path = /;"
            )
        }
        CookieUtils.setCookie(
            "vendorcloud.example", "oaid=" + sessionCookie["oaid"].orEmpty() + ";Domain=" + "vendorcloud.example" + ";Path = /;"
        )
        CookieUtils.setCookie(
            "vendorcloud.example", "aid=" + sessionCookie["aid"].orEmpty() + ";Domain=" + "vendorcloud.example" + ";Path = /;"
        )
        CookieUtils.setCookie(
            "vendorcloud.example", "versionCode=" + sessionCookie["versionCode"].orEmpty() + ";Domain=" + "vendorcloud.example" + ";Path = /;"
        )
    }


}
