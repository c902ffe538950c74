/*
 * Builds the address of a legal page for the game SDK: getUrl picks a URL string resource by type,
 * then appends fixed branch, language and country query parameters, with the country reduced to a
 * region tag. The language code and the region both come from the same DeviceUtils.getIssueCountry
 * value, and the finished string is logged before it is returned.
 */
package com.hihonor.gamecenter.fallback.core.utils

import android.content.Context
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import sdk.util.DeviceUtils2 as DeviceUtils
import java.util.Locale

/**
 * 不同产品的url地址
 */
object AppUrls {

    // type: 0 用户协议, 1 隐私声明
    fun getUrl(type: Int, context: Context): String {
        // The locale is derived once from the issue country, and only its country part is used,
        // for the region tag below.
        val locale: Locale
        locale = LanguageHelper.getLocaleForCountry(DeviceUtils.getIssueCountry())
        val host: String
        if ("prod" == "prod") {
            if (type == 0) {
                host =
                    context.resources.getString(
                        ResourceUtil.getStringId(context,
                            "game_sdk_prod_user_agreement_url", R.string.game_sdk_prod_user_agreement_url
                        ))

            } else if (type == 1) {
                host =
                    context.resources.getString(
                        ResourceUtil.getStringId(context,
                            "game_sdk_prod_privacy_statement_url", R.string.game_sdk_prod_privacy_statement_url
                        ))

            } else {
                host = ""
            }

        } else {
            if (type == 0) {
                host =
                    context.resources.getString(
                        ResourceUtil.getStringId(context,
                            "game_sdk_uat_user_agreement_url", R.string.game_sdk_uat_user_agreement_url
                        ))
            } else if (type == 1) {
                host =
                    context.resources.getString(
                        ResourceUtil.getStringId(context,
                            "game_sdk_uat_privacy_statement_url", R.string.game_sdk_uat_privacy_statement_url
                        ))
            } else {
                host = ""
            }
        }
        // Types other than 0 and 1 leave host empty, and returning at once means callers never get
        // bare query parameters without an address.
        if (host == "") {
            return ""
        }
        val sb = StringBuilder(host)
        sb.apply {
            append("&branchId=0")
            append("&langCode=").append(LanguageHelper
                .getLanguageCountryCode(DeviceUtils.getIssueCountry(), "-", true))
            append("&country=")
            val countryCode: String = locale.country.uppercase(Locale.getDefault())
            // 按国家所属区域追加区域标识
            val regionChecker: RegionChecker = RegionChecker
            // Checks run in order and the first match wins, so a code passing both
            // isAsiaAfricaLatinAmerica and isEurope gets aala; codes rejected by isAmsCountry, or
            // matching none of the four, get global. For example, an AMS European code ends the
            // URL with &country=euro.
            if (regionChecker.isAmsCountry(countryCode)) {
                if (regionChecker.isAsiaAfricaLatinAmerica(countryCode)) {
                    append("aala")
                } else if (regionChecker.isEurope(countryCode)) {
                    append("euro")
                } else if (regionChecker.isChina(countryCode)) {
                    append("cn")
                } else if (regionChecker.isRussia(countryCode)) {
                    append("ru")
                } else {
                    append("global")
                }
            } else {
                append("global")
            }
        }
        val str = sb.toString()
        SDKLog.d("ProtocolUtil", str)
        return str
    }
}
