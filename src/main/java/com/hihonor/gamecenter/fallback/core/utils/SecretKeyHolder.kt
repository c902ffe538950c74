/*
 * Holds the HTTP secret key, produced once by AppDataDecryptor.decrypt from the named asset and a
 * string resource looked up through ResourceUtil. Kotlin's default lazy is synchronized, so
 * concurrent first reads wait for a single decryption. schedulePrefetch runs that first read on
 * the fixed thread pool so that later callers find the key ready.
 */
package com.hihonor.gamecenter.fallback.core.utils

import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil

/**
 * 使用 object 单例 + 懒加载
 */
object SecretKeyHolder {

    private val lazySecretKey by lazy {
        AppDataDecryptor.decrypt(
            AppContextProvider.sAppContext,
            "game_sdk_http_secret_key.png",
            AppContextProvider.sAppContext.resources.getString(
                ResourceUtil.getStringId(
                    AppContextProvider.sAppContext,
                    "game_sdk_http_secret_key",
                    R.string.game_sdk_http_secret_key
                )
            )
        )
    }

    val secretKey: String
        get() = lazySecretKey

    fun schedulePrefetch() {
        ThreadPoolHelper.executeFixed(::prefetchSecretKey)
    }

    private fun prefetchSecretKey() {
        // touch to trigger decrypt once
        secretKey
    }
}
