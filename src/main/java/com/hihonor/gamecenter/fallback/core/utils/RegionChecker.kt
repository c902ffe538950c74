/*
 * Tests whether a country code belongs to one of several region groups, each kept as a string
 * array resource. Every call reads the array again from AppContextHolder.appContext and checks for
 * an exact, case-sensitive match. Codes must therefore be written exactly as the array entries
 * are.
 */
package com.hihonor.gamecenter.fallback.core.utils

import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.gamesdk.sdk.aar.R

object RegionChecker {
    fun isAsiaAfricaLatinAmerica(countryCode: String): Boolean {
        return AppContextHolder.appContext.resources.getStringArray(R.array.game_sdk_asia_africa_latin_america)
            .contains(countryCode)
    }

    fun isChina(countryCode: String): Boolean {
        return AppContextHolder.appContext.resources.getStringArray(R.array.game_sdk_china).contains(countryCode)
    }

    fun isEurope(countryCode: String): Boolean {
        return AppContextHolder.appContext.resources.getStringArray(R.array.game_sdk_europe).contains(countryCode)
    }

    fun isAmsCountry(countryCode: String): Boolean {
        return AppContextHolder.appContext.resources.getStringArray(R.array.game_sdk_ams_country_code)
            .contains(countryCode)
    }

    fun isRussia(countryCode: String): Boolean {
        return AppContextHolder.appContext.resources.getStringArray(R.array.game_sdk_russia).contains(countryCode)
    }
}
