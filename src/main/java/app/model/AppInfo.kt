package app.model

import region.CountryProvider

/**
 * Who asks GRS for a route: app name, service name, route key and the country source.
 */
class AppInfo(
    val appName: String,
    val serviceName: String,
    val routeKey: String,
    val countryProvider: CountryProvider
)
