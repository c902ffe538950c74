package region

import sdk.util.DeviceUtils2

/**
 * Gives the GRS lookup the device's issue country.
 */
class CountryProvider {
    val countryCode: String
        get() = DeviceUtils2.fetchIssueCountryCode()
}
