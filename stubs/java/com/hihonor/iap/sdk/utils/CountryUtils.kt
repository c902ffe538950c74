// Stand-in for the billing client SDK's CountryUtils: the device's country code.
package com.hihonor.iap.sdk.utils

import java.util.Locale

object CountryUtils {
    fun getGrsCountryCode(): String = Locale.getDefault().country.uppercase(Locale.ROOT)
}
