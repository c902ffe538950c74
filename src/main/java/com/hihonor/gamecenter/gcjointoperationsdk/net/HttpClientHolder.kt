/*
 * Builds a single XHttpClient the first time client is read and returns that same instance on
 * every later read. Construction uses the application context, the URL list and two feature flags
 * in Constants, which choose between GRS and no GRS and decide whether ECDH is set.
 */
package com.hihonor.gamecenter.gcjointoperationsdk.net

import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.gamesdk.common.framework.data.Constants
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import sdk.util.UrlConfig
import app.model.AppInfo
import app.net.intercept.HeaderInterceptor
import logger.LogInterceptorFactory
import okhttp3.logging.HttpLoggingInterceptor
import region.CountryProvider

object HttpClientHolder {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads still build the client only
     * once.
     */
    private val lazyClient: Lazy<XHttpClient> = lazy {
        SDKLog.d("GCHttp", "createXHttp prod start")
        val context = AppContextHolder.getAppContext()
        XHttpClient.Builder(context)
            .apply {
                setUrls(UrlConfig.getUrls())
                if (Constants.SUPPORT_GRS) {
                    setGrs(
                        AppInfo(
                            "gcjointsdk",
                            "com.hihonor.app.gamecenter.server",
                            "ROOT", CountryProvider()
                        )
                    )
                } else {
                    disableGrs()
                }
                if (Constants.SUPPORT_ECDH) {
                    setEcdh(3)
                }
                addInterceptor(HeaderInterceptor())
                setLogger(LogInterceptorFactory.create())
                // BODY level logs headers and the full request and response bodies.
                setLoggingLevel(HttpLoggingInterceptor.Level.BODY)
            }
            .build()
    }

    val client: XHttpClient
        get() = lazyClient.value
}
