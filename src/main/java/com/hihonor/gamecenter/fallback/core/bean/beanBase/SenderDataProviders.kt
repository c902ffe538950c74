/*
 * Builds a TerminalInfos for requests: openId, accessToken, packageName and deviceInfo come from
 * the arguments, randomId comes from a device id, and the remaining fields come from
 * DeviceBuildInfo or fixed values.
 */
package com.hihonor.gamecenter.fallback.core.bean.beanBase

import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.utils.DeviceBuildInfo
import com.hihonor.gamecenter.fallback.core.utils.SdkConfig as DeviceIdProvider
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import sdk.util.DeviceUtils2

object SenderDataProviders {
    val TAG: String = SenderDataProviders::class.java.simpleName

    fun createTerminalInfo(
        openId: String,
        accessToken: String,
        packageName: String,
        deviceInfo: String? = null
    ): TerminalInfos = TerminalInfos().apply {
        isDark = DeviceUtils2.isDarkMode()
        this.openid = openId
        this.accessToken = accessToken
        // If the udid is empty, a uuid fetched with the app context is used instead, so randomId
        // comes from one of the two.
        var deviceId = DeviceIdProvider.getUdid()
        if (deviceId.isEmpty()) {
            deviceId = DeviceIdProvider.getUuid(AppContextHolder.getAppContext())
        }
        randomId = deviceId
        channelId = "HONOR_01"
        this.packageName = packageName

        apkVersion = 20017301
        apkVerName = "2.0.17.301"
        hsman = DeviceBuildInfo.INSTANCE.model
        hstype = DeviceBuildInfo.INSTANCE.manufacturer
        osVer = DeviceBuildInfo.INSTANCE.releaseVersion
        this.deviceInfo = deviceInfo
        aid = DeviceIdProvider.getOaid()
        oaid = ""
        // If reading the language tag throws, the error is logged and language stays null, while
        // the other fields stay set.
        try {
            language = DeviceUtils2.getLanguageTag()
        } catch (e: Throwable) {
            SDKLog.e(TAG, "createTerminalInfo() exception " + "message=${e.message}")
        }
    }

    /**
     * Passes empty openId, accessToken and packageName, and leaves deviceInfo null.
     */
    fun generateTerminalInfo(): TerminalInfos = createTerminalInfo("", "", "")
}
