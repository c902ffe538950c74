/*
 * Describes device and environment flags, which are serialized to JSON with Gson and
 * Base64-encoded into cookie data. create fills the flags from DeviceStatus, the network type
 * helper, the brand check and the session, using "1" for yes and "0" for no. udid defaults to
 * CookieSyncHelper.userAgent and deviceCategory to the device model.
 */
package com.hihonor.gamecenter.fallback.core.utils.cookie

import android.os.Build
import com.google.gson.Gson
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.utils.NetworkTypeHelper
import sdk.util.DeviceStatus
import sdk.util.DeviceUtils2
import app.marketing.CookieSyncHelper
import app.security2.Base64Util
import session.Session

data class  DeviceInfo (
    val udid: String = CookieSyncHelper.userAgent,
    val rootStatus: String = VALUE_NO,
    val proxyStatus: String,
    val emulatorStatus: String,
    val netType: String,
    val certResult: String,
    val pkgName: String = "",
    val deviceCategory: String = Build.MODEL,
    val appVersion: String = ""
) {
    fun toCookieData(): String {
        val gson = Gson()
        // Every constructor property is written under its own field name, so renaming a property
        // changes the cookie's JSON keys.
        val jsonCookieData = gson.toJson(this)

        // Below API 26 no encoding happens and the cookie data is an empty string.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Base64Util.encodeBase64(jsonCookieData.toByteArray())
        } else {
            ""
        }

    }

    companion object {
        private const val VALUE_YES = "1"
        private const val VALUE_NO  = "0"

        fun create(session: Session): DeviceInfo {
            val proxyStatus    = if (DeviceStatus.isProxyEnabled(AppContextHolder.getAppContext())) VALUE_YES else VALUE_NO
            val rootStatus     = if (DeviceStatus.isRooted()) VALUE_YES else VALUE_NO
            val emulatorStatus = if (DeviceStatus.isEmulator()) VALUE_YES else VALUE_NO
            val netType        = NetworkTypeHelper.getNetworkName(AppContextHolder.getAppContext())
            // Unlike the other flags, certResult is "1" only when the device is not Honor-branded.
            val certResult     = if (!DeviceUtils2.isHonorBrand()) VALUE_YES else VALUE_NO
            // The package name and app version come from the session's default key and extra info,
            // not from the package manager.
            val pkgName        = session.getDefaultKey()
            val appVersion     = session.getExtraInfo()
            // create passes every flag explicitly, so the rootStatus default of "0" only applies
            // when DeviceInfo is built directly.
            val deviceInfo = DeviceInfo(
                rootStatus = rootStatus,
                proxyStatus = proxyStatus,
                emulatorStatus = emulatorStatus,
                netType = netType,
                certResult = certResult,
                pkgName = pkgName,
                appVersion = appVersion
               )
            return deviceInfo
        }
    }
}
