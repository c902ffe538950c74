/*
 * Supplies device identifiers: an OAID from the advertising ID service, a UDID read by reflection
 * on a Build class, and a UUID kept in memory and in a preference store. OAID and UDID are read
 * through TimedLazy holders created with 100 and an empty string. Each reader calls itself again
 * through its retry function, and a counter caps the attempts at three before it gives up with an
 * empty string. scheduleRefresh reads both holders on the cached pool, off the caller's thread.
 * getUuid is synchronized, so concurrent first calls produce one UUID.
 */
package com.hihonor.gamecenter.fallback.core.utils

import android.content.Context
import android.text.TextUtils
import com.hihonor.ads.identifier.AdvertisingIdClient
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import sdk.util.DeviceUtils2
import app.security2.PrefsStore as PreferenceStore
import java.util.UUID

object SdkConfig {

    private var uuid: String? = null
    /**
     * Counts OAID read attempts and is never reset, so the three-attempt cap holds for the
     * object's whole lifetime.
     */
    private var oaidRetries: Int = 0
    private var udidRetries: Int = 0

    private val oaidLazy: Lazy<String> =
        TimedLazy.create(100, "") {readOaid()}
    private val udidLazy: Lazy<String> =
        TimedLazy.create(100, "") {readUdid()}

    /**
     * 通过反射调用 Build.getUDID 读取UDID，失败时重试，最多三次
     */
    private fun readUdid(): String {
        // Devices that are not Honor-branded get an empty UDID without a reflective read and
        // without touching the retry counter.
        if (!DeviceUtils2.isHonorBrand()) {
            return ""
        }
        return runCatching {
            udidRetries++
            val buildClass = ReflectionHelper.loadClassByName("com.hihonor.android.os.Build")
            val method = ReflectionHelper.getMethodByName(buildClass, "getUDID")
            val ud = ReflectionHelper.invokeMethod(method, null) as String
            // An empty UDID counts as a failure, just like an exception.
            if (ud.isNotEmpty()) {
                return@runCatching ud
            } else {
                return@runCatching retryUdid()
            }
        }.getOrElse {
            SDKLog.d("DU", "ud exception:${it.message}")
            return@getOrElse retryUdid()
        }
    }

    private fun refreshOaid() {
        getOaid()
    }

    private fun refreshUdid() {
        getUdid()
    }
    private fun retryOaid(): String {
        // Example: reads 1, 2 and 3 raise the counter to 3, so after the third failure this
        // returns an empty string instead of starting a fourth read.
        if (oaidRetries >= 3) {
            return ""
        }
        SDKLog.d("DU", "retry oa")
        return readOaid()
    }

    private fun retryUdid(): String {
        if (udidRetries >= 3) {
            return ""
        }
        SDKLog.d("DU", "retry ud")
        return readUdid()
    }

    fun getUdid(): String {
        return udidLazy.value
    }

    /**
     * Queues one task per identifier, so the OAID and UDID reads can run in parallel.
     */
    fun scheduleRefresh() {
        ThreadPoolHelper.execute {
            refreshOaid()
        }
        ThreadPoolHelper.execute {
            refreshUdid()
        }
    }

    /**
     * 通过广告标识服务获取OAID，失败时重试，最多三次
     */
    private fun readOaid(): String {
        return runCatching {
            oaidRetries++
            val oaidInfo = AdvertisingIdClient.getAdvertisingIdInfo(AppContextHolder.getAppContext())
            SDKLog.d("DU", "get oa:$oaidRetries")
            // Only a non-null, non-empty id is accepted, so a null info or null id leads to a
            // retry.
            if (oaidInfo?.id?.isNotEmpty() == true) {
                SDKLog.d("DU", "get oa result ${oaidInfo.id}")
                return@runCatching oaidInfo.id!!
            } else {
                return@runCatching retryOaid()
            }
        }.getOrElse {
            SDKLog.i("DU", "oa exception:${it.message}")
            return@getOrElse retryOaid()
        }
    }

    fun getOaid(): String {
        return oaidLazy.value
    }

    /**
     * 获取UUID：优先使用缓存和本地存储，没有时生成新的并保存
     */
    @Synchronized
    fun getUuid(context: Context?): String {
        // The cached value wins. Without a context, a fresh random UUID is cached only in memory,
        // and a later call that has a context returns it without storing it.
        if (!TextUtils.isEmpty(uuid)) {
            return uuid ?: ""
        } else if (context == null) {
            uuid = UUID.randomUUID().toString()
            return uuid ?: ""
        } else {
            val config2: PreferenceStore = PreferenceStore(context)
            // The key is read exactly as spelled here, and putString below must use the same
            // spelling or the stored value is never found.
            uuid = config2.getString("KYE_UUID", null)
            if (!TextUtils.isEmpty(uuid)) {
                return uuid ?: ""
            } else {
                uuid = UUID.randomUUID().toString()
                // The new id is persisted so that later processes read it back instead of
                // generating another.
                config2.putString("KYE_UUID", uuid!!)
                return uuid ?: ""
            }
        }
    }
}
