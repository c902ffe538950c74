package com.hihonor.gamecenter.gcjointoperationsdk.net

import android.content.Context
import app.model.AppInfo
import com.hihonor.framework.network.grs.GrsBaseInfo
import com.hihonor.framework.network.grs.GrsClient
import com.hihonor.framework.network.grs.IQueryUrlCallBack
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import gson.GsonConverterFactory
import http.Call2
import intercept2.UrlErrorCodeInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The network kit's client, handed on to OkHttp and Retrofit. The base URL is the GRS route of the
 * app's service when one is found, else the configured URL. Replies pass the 599 check of
 * UrlErrorCodeInterceptor and are read as JSON beans.
 */
class XHttpClient private constructor(
    private val context: Context,
    private val url: String,
    private val grs: AppInfo?,
    private val okHttpClient: OkHttpClient
) {

    /** A Retrofit on the base URL whose services may return Call2. */
    fun build(): Retrofit {
        val base = grs?.let { routeOf(it) } ?: url
        return Retrofit.Builder()
            .baseUrl(if (base.endsWith("/")) base else "$base/")
            .client(okHttpClient)
            .addCallAdapterFactory(Call2.AdapterFactory())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    // Waits up to 3 s for the route; no route gives null.
    private fun routeOf(app: AppInfo): String? {
        val info = GrsBaseInfo(context).apply {
            appName = app.appName
            serCountry = app.countryProvider.countryCode
        }
        var route: String? = null
        val latch = CountDownLatch(1)
        GrsClient(context, info).ayncGetGrsUrl(app.serviceName, app.routeKey, object : IQueryUrlCallBack {
            override fun onCallBackSuccess(url: String?) {
                route = url
                latch.countDown()
            }

            override fun onCallBackFail(errorCode: Int) {
                SDKLog.i(TAG, "no grs route: $errorCode")
                latch.countDown()
            }
        })
        latch.await(3, TimeUnit.SECONDS)
        return route?.takeIf { it.isNotEmpty() }
    }

    class Builder(private val context: Context) {
        private var url = ""
        private var grs: AppInfo? = null
        private var ecdh = 0
        private val interceptors = ArrayList<Interceptor>()
        private var logger: HttpLoggingInterceptor.Logger? = null
        private var level = HttpLoggingInterceptor.Level.NONE

        fun setUrls(url: String) = apply { this.url = url }

        fun setGrs(appInfo: AppInfo) = apply { grs = appInfo }

        fun disableGrs() = apply { grs = null }

        // Encrypted exchange needs the ECDH key service, which this kit does not reach.
        fun setEcdh(mode: Int) = apply { ecdh = mode }

        fun addInterceptor(interceptor: Interceptor) = apply { interceptors.add(interceptor) }

        fun setLogger(logger: HttpLoggingInterceptor.Logger) = apply { this.logger = logger }

        fun setLoggingLevel(level: HttpLoggingInterceptor.Level) = apply { this.level = level }

        fun build(): XHttpClient {
            if (ecdh != 0) {
                SDKLog.w(TAG, "ecdh mode $ecdh is not supported, requests go in plain form")
            }
            val client = OkHttpClient.Builder().apply {
                interceptors.forEach { addInterceptor(it) }
                addInterceptor(UrlErrorCodeInterceptor(false))
                logger?.let { addInterceptor(HttpLoggingInterceptor(it).setLevel(level)) }
            }.build()
            return XHttpClient(context, url, grs, client)
        }
    }

    companion object {
        private const val TAG = "XHttpClient"
    }
}
