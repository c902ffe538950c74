package region

import sdk.util.DeviceUtils2

/**
 * Gives the GRS lookup the device's issue country.
 */
class CountryProvider {
    fun getCountryCode(): String = DeviceUtils2.issueCountryCode
}
