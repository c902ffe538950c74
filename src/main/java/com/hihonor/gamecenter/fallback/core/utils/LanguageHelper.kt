/*
 * Maps the device locale to a language-region code such as zh-CN, picking regions from string
 * arrays in resources. getLanguageCountryCode reads deviceLocale and checks its language against
 * languages. For each supported language it prefers the locale's own country, then the caller's
 * deviceCountryCode, then the first entry of that language's region array. An unsupported language
 * falls back to English with enRegions[0]. getLocaleForCountry builds a Locale from the language
 * part of that code plus the passed country. All arrays are read when the object is first touched,
 * so AppContextHolder.appContext must already be set by then.
 */
package com.hihonor.gamecenter.fallback.core.utils

import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import java.util.Locale

object LanguageHelper {

    private val resources: Resources = AppContextHolder.appContext.resources

    /**
     * languages and regions work as a pair: the default branch matches languages[index] with
     * regions[index], so both arrays must keep the same order and length.
     */
    private val languages: Array<String> = resources.getStringArray(R.array.game_sdk_languages)
    private val regions: Array<String> = resources.getStringArray(R.array.game_sdk_regions)
    private val hantRegions: Array<String> = resources.getStringArray(R.array.Game_Sdk_Hant)
    private val enRegions: Array<String> = resources.getStringArray(R.array.game_sdk_en)
    private val frRegions: Array<String> = resources.getStringArray(R.array.game_sdk_fr)
    private val ptRegions: Array<String> = resources.getStringArray(R.array.game_sdk_pt)
    private val esRegions: Array<String> = resources.getStringArray(R.array.game_sdk_es)
    private val myRegions: Array<String> = resources.getStringArray(R.array.game_sdk_my)
    private val latinAmericaRegions: Array<String> =
        resources.getStringArray(R.array.Game_Sdk_Latin_America)
    private val europeMarketRegions: Array<String> =
        resources.getStringArray(R.array.Game_Sdk_Europe_Market)

    /**
     * 获取设备的Locale
     */
    @Suppress("DEPRECATION")
    val deviceLocale: Locale
        get() = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // Before API 24 only the single default Locale exists; from API 24 on, the first entry
            // of the user's preferred locale list is used.
            Locale.getDefault()
        } else {
            LocaleList.getDefault()[0]
        }

    /**
     * 根据国家码 获取locale
     */
    fun getLocaleForCountry(deviceCountryCode: String): Locale {
        // Only the text before the first hyphen is kept, which matches the default delimiter used
        // here. For example, a zh-Hans device gives "zh-CN", then "zh", and so Locale("zh",
        // deviceCountryCode).
        val localeCode = getLanguageCountryCode(deviceCountryCode).substringBefore("-").lowercase(Locale.getDefault())
        return Locale(localeCode, deviceCountryCode)
    }

    fun getLanguageCountryCode(
        deviceCountryCode: String,
        delimiter: String = "-",
        returnPhoneCountry: Boolean = false
    ): String {
        val locale = deviceLocale

        var language = locale.language
        val script = locale.script
        var country = locale.country
        // Filipino is renamed to tl before the lookup, so the languages array has to list tl, not
        // fil.
        if (language == "fil") {
            language = "tl"
        }

        // indexOf returns -1 for a language missing from languages, which sends the whole result
        // to the English fallback of en plus enRegions[0].
        val index: Int = languages.indexOf(language)

        language = when {
            index >= 0 -> {
                when (language) {
                    "zh" -> {
                        when {
                            // A Simplified script, or no recognised script (the else branch),
                            // gives zh-CN whatever the country. Traditional tries the locale
                            // country, then deviceCountryCode, then hantRegions[0].
                            script.lowercase(Locale.ROOT) == "hans" -> "zh${delimiter}CN"
                            script.lowercase(Locale.ROOT) == "hant" -> {
                                if (country in hantRegions) {
                                    "zh$delimiter$country"
                                } else if (deviceCountryCode in hantRegions) {
                                    "zh$delimiter$deviceCountryCode"
                                } else {
                                    "zh$delimiter${hantRegions[0]}"
                                }
                            }

                            else -> "zh${delimiter}CN"
                        }
                    }

                    "en" -> {
                        if (country in enRegions) {
                            "en$delimiter$country"
                        } else if (deviceCountryCode in enRegions) {
                            "en$delimiter$deviceCountryCode"
                        } else {
                            "en$delimiter${enRegions[0]}"
                        }
                    }

                    "fr" -> {
                        if (country in frRegions) {
                            "fr$delimiter$country"
                        } else if (deviceCountryCode in frRegions) {
                            "fr$delimiter$deviceCountryCode"
                        } else {
                            "fr$delimiter${frRegions[0]}"
                        }
                    }

                    "pt" -> {
                        if (country in ptRegions) {
                            "pt$delimiter$country"
                        } else if (deviceCountryCode in ptRegions) {
                            "pt$delimiter$deviceCountryCode"
                        } else {
                            "pt$delimiter${ptRegions[0]}"
                        }
                    }

                    "es" -> {
                        // Spanish takes two steps. First it picks a country accepted by esRegions,
                        // latinAmericaRegions or US, else esRegions[0]. The second step turns any
                        // pick found in latinAmericaRegions, other than esRegions[0] and US, into
                        // US. So a Latin American country yields es-US, while a country that is
                        // only in esRegions stays as it is.
                        if (country in esRegions || country in latinAmericaRegions || country == "US") {
                            country
                        } else if (deviceCountryCode in esRegions || deviceCountryCode in latinAmericaRegions || deviceCountryCode == "US") {
                            deviceCountryCode
                        } else {
                            esRegions[0]
                        }.let {
                            if (it == esRegions[0] || it == "US" || it !in latinAmericaRegions) {
                                it
                            } else {
                                "US"
                            }
                        }.let { "es$delimiter$it" }
                    }

                    "my" -> {
                        when {
                            // A qaag script selects the second myRegions entry before any country
                            // check, so myRegions needs at least two entries.
                            script.lowercase(Locale.getDefault()) == "qaag" -> "my$delimiter${myRegions[1]}"
                            country in myRegions -> "my$delimiter$country"
                            deviceCountryCode in myRegions -> "my$delimiter$deviceCountryCode"
                            else -> "my$delimiter${myRegions[0]}"
                        }
                    }

                    else -> {
                        // Other supported languages return the bare code unless returnPhoneCountry
                        // is set. In that case the region at the same index is appended, so a
                        // language at index 3 pairs with regions[3].
                        if (returnPhoneCountry) {
                            "$language$delimiter${regions[index]}"
                        } else {
                            language
                        }
                    }
                }
            }

            else -> "en${delimiter}${enRegions[0]}"
        }
        SDKLog.d("LanguageHelper", "getLanguageCountryCode:$language")
        return language
    }
}
