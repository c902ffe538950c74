/*
 * Builds a shared HiAnalytics instance off the caller's thread and sends events through it, adding
 * device and version fields to each one. initInBackground hands off to runInit and initAnalytics.
 * From there the collection URL is either resolved through GRS, with GrsUrlCallback building the
 * instance, or taken from UrlConfig and the instance built at once. Once an instance exists, every
 * registered listener is told. reportEvent reads the volatile instance and fills the caller's map.
 * It then sends the event as type 0 and/or type 1 and flushes each type at once; events reported
 * before the instance exists return without being sent.
 */
package com.hihonor.gamecenter.fallback.core.report

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.hihonor.framework.network.grs.GrsBaseInfo
import com.hihonor.framework.network.grs.GrsClient
import com.hihonor.framework.network.grs.IQueryUrlCallBack
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.utils.DeviceBuildInfo
import com.hihonor.gamecenter.fallback.core.utils.SdkConfig as DeviceIdProvider
import com.hihonor.gamecenter.fallback.core.utils.NetworkTypeHelper
import com.hihonor.gamecenter.fallback.core.utils.RomUtils
import com.hihonor.gamecenter.fallback.core.utils.ThreadPoolHelper
import com.hihonor.gamecenter.gamesdk.common.framework.data.Constants
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.hianalytics.process.HiAnalyticsConfig
import com.hihonor.hianalytics.process.HiAnalyticsInstance
import com.hihonor.hianalytics.util.HiAnalyticTools
import sdk.util.DeviceUtils2
import sdk.util.PackageInfoHelper
import sdk.util.UrlConfig
import region.CountryProvider
import java.util.Collections

/**
 * 事件上报管理：埋点上报。
 *
 */
object ReportManager2 {
    /**
     * 存储初始化完成后的监听。
     *
     */
    private val initListeners: MutableList<ReportCompletionCallback> =
        Collections.synchronizedList(ArrayList())

    /**
     * 获取HiAnalyticsInstance的实例，用于接口开发者进行事件的上报。
     *
     */
    @Volatile
    var analyticsInstance: HiAnalyticsInstance? = null
        private set

    /**
     * 初始化上报功能。
     *
     */
    private fun initAnalytics(useCache: Boolean) {
        val context: Context = AppContextHolder.appContext
        useCache.let {
            // With GRS the instance is built later, asynchronously, inside GrsUrlCallback. Without
            // it the instance is built here on the background thread, using UrlConfig's URL.
            if (Constants.SUPPORT_GRS) {
                requestGrsUrl(context, it)
            } else {
                initAnalyticsInstance(context, UrlConfig.analyticsUrl(), it)
            }
            if ("prod" != "prod") {
                HiAnalyticTools.enableLog(context, Log.DEBUG)
            }
        }
    }

    /**
     * 去除监听。
     *
     */
    fun removeInitListener(listener: ReportCompletionCallback?) {
        val initListeners = initListeners
        // A null listener or one not in the list is ignored. remove drops the first equal entry,
        // and addInitListener keeps equal listeners from being added twice.
        if (listener != null && initListeners.contains(listener)) {
            val index = initListeners.indexOf(listener)
            if (initListeners.size > 0 && index >= 0 && index < initListeners.size) {
                initListeners.remove(listener)
            }
        }
    }

    /**
     * 初始化完成后的监听。
     *
     */
    fun addInitListener(listener: ReportCompletionCallback?) {
        if (listener == null) {
            return
        }
        // A second add of an equal listener is skipped, so one init completion calls it only once.
        if (!initListeners.contains(listener)) {
            initListeners.add(listener)
        }
    }

    /**
     * 在后台线程中初始化。
     *
     */
    fun initInBackground(useCache: Boolean) {
        // The caller returns at once; listeners learn of completion later, from whichever thread
        // finishes the build.
        ThreadPoolHelper.execute(Runnable { runInit(useCache) })
    }

    /**
     * 后台线程中初始化
     *
     */
    private fun runInit(useCache: Boolean) {
        useCache.let {
            initAnalytics(it)
        }
    }

    /**
     * 初始化完成后通知
     *
     */
    private fun notifyInitListeners() {
        val listeners = initListeners
        if (listeners.size > 0) {
            // Listeners are called on a copy, so one that removes itself in onComplete does not
            // change the list during iteration. Listeners are not cleared afterwards, so a later
            // init notifies them again.
            val temps = ArrayList<ReportCompletionCallback>()
            temps.addAll(listeners)
            for (temp in temps) {
                temp?.onComplete()
            }
        }
    }

    /**
     * 初始化HiAnalytics
     *
     */
    fun initAnalyticsInstance(context: Context, url: String?, useCache: Boolean) {
        SDKLog.d("FReporter", "initHa url: $url")
        // The same config object serves as both the operation and the maintenance config below.
        val builder = HiAnalyticsConfig.Builder()
            .setCollectURL(url)
            .setEnableUUID(true)
            .setUdid(DeviceIdProvider.getUdid())
            .setOAID("")
            .setOAIDTracking(true)
            .setHonorOAID(DeviceIdProvider.getOaid())
            .setChannel("ry_gamecenter_sdk")
            .setAutoReportThreshold(10)
        val config = builder.build()
        analyticsInstance = HiAnalyticsInstance.Builder(context)
            .setOperConf(config)
            .setMaintConf(config)
            .setHansetBrandId(DeviceBuildInfo.INSTANCE.brand)
            .setHandsetManufacturer(DeviceBuildInfo.INSTANCE.manufacturer)
            .setAppId("com.hihonor.gamecenter.gcjointsdk")
            .refresh("ry_gamecenter_sdk")
        // When the build returns null, only an error is logged and listeners are not notified.
        if (analyticsInstance == null) {
            SDKLog.e("FReporter", "init err : point function is invalid")
        } else {
            if (analyticsInstance != null) {
                notifyInitListeners()
            }
        }
    }

    /**
     * 获取HiAnalytics数据上送的地址详情
     *
     */
    private fun requestGrsUrl(context: Context, useCache: Boolean) {
        val baseInfo = GrsBaseInfo(context)
        baseInfo.appName = "gcjointsdk"
        // The country from CountryProvider wins. Null or empty falls back to the GrsBaseInfo issue
        // country, which then goes into serCountry for the lookup.
        var country = CountryProvider().countryCode
        if (TextUtils.isEmpty(country)) {
            country = baseInfo.issueCountry
        }
        baseInfo.serCountry = country
        SDKLog.d("FReporter", "country:$country")
        val grsclient = GrsClient(context, baseInfo)
        // The result arrives asynchronously in GrsUrlCallback, which builds the instance.
        grsclient.ayncGetGrsUrl(
            "com.hihonor.hianalytics", "ROOT",
            GrsUrlCallback(context, useCache)
        )
    }

    /**
     * 事件上报
     * @param context 上下文
     * @param eventId 事件ID
     * @param eventMap 事件参数
     * @param isOperation 是否按OPERATION类型上报
     * @param isMaintenance 是否按MAINTENANCE类型上报
     *
     */
    fun reportEvent(
        context: Context,
        eventId: String,
        eventMap: LinkedHashMap<String, String> = LinkedHashMap(),
        isOperation: Boolean = true,
        isMaintenance: Boolean = true
    ) {
        if ("prod" != "prod") {
            SDKLog.d("FReporter", "report start eventId: $eventId")
        }
        // With no instance yet the event is neither stored nor sent here; the caller's map is left
        // untouched.
        if (analyticsInstance == null) {
            if ("prod" != "prod") {
                SDKLog.d("FReporter", "report end,add cache eventId: $eventId")
            }
            return
        }
        eventMap.put(
            "appver",
            "2.0.17.301"
        )
        eventMap.put(
            "core_version_name",
            "8.0.17.301"
        )
        eventMap.put(
            "core_version_code",
            "80017301"
        )
        // A device without the account package reports "0" here.
        eventMap.put(
            "mms_version_code",
            getHonorIdVersionCode(context).toString()
        )
        eventMap.put("sdk_version_code", "")
        eventMap.put("sdk_version_name", "")
        eventMap.put(
            "externa_model",
            DeviceBuildInfo.INSTANCE.model ?: ""
        )
        eventMap.put(
            "product_version",
            DeviceBuildInfo.INSTANCE.display ?: ""
        )
        val romOSVersion = RomUtils.getCustomOsVersion(DeviceBuildInfo.INSTANCE.brand)
        eventMap.put("magicui_version", romOSVersion)
        eventMap.put("os_version", Build.VERSION.SDK_INT.toString())
        eventMap.put(
            "network_type",
            NetworkTypeHelper.getNetworkGeneration(context).toString()
        )
        eventMap.put("country_code", DeviceUtils2.getIssueCountry())
        eventMap.put("language", DeviceUtils2.getLanguageTag())
        eventMap.put("session_id", "")
        eventMap.put("udid", DeviceIdProvider.getUdid())
        eventMap.put("open_id", "")
        eventMap.put("channel", "ry_gamecenter_sdk")
        eventMap.put("is_parallel_space", RomUtils.isParallelSpace())
        eventMap.put("oaid", DeviceIdProvider.getOaid())
        eventMap.put("hw_oaid", "")
        eventMap.put("plugin_type", "0")
        eventMap.put("plugin_version_code", "")
        if (!eventMap.containsKey("report_source")) {
            // 业务侧没有传值时，使用默认的上报来源。
            eventMap["report_source"] = "sdk_fallback"
        }
        // Type 0 is the operation event and type 1 the maintenance event, per the parameters
        // above. With both flags true the same map is recorded twice, and each onReport flushes
        // its type at once. It does not wait for the auto-report threshold.
        if (isOperation) {
            analyticsInstance?.onEvent(0, eventId, eventMap)
            analyticsInstance?.onReport(0)
        }
        if (isMaintenance) {
            analyticsInstance?.onEvent(1, eventId, eventMap)
            analyticsInstance?.onReport(1)
        }
        if ("prod" != "prod") SDKLog.d(
            "FReporter",
            "report end, eventId: " + eventId + " , eventMap: " + eventMap + " ,isMaintenance: " + isMaintenance
        )
    }

    /**
     * get honorId verisonCode
     *
     */
    private fun getHonorIdVersionCode(context: Context): Int {
        // versionCode is the int form. A null PackageInfo yields 0 rather than an exception.
        val packageInfo: PackageInfo? = PackageInfoHelper.getPackageInfo(
            context,
            "com.hihonor.id"
        )
        return packageInfo?.versionCode ?: 0
    }

    /**
     * On failure only an error is logged, so no instance is created and listeners are never
     * notified. On success a null or empty URL falls back to UrlConfig.analyticsUrl().
     */
    class GrsUrlCallback(private val context: Context, private val useCache: Boolean) :
        IQueryUrlCallBack {
        override fun onCallBackFail(errorCode: Int) {
            SDKLog.e("FReporter", "getGrsUrl fail:$errorCode")
        }

        override fun onCallBackSuccess(url: String?) {
            SDKLog.d("FReporter", "getGrsUrl onCallBackSuccess:$url")
            if (!TextUtils.isEmpty(url)) {
                initAnalyticsInstance(context, url, useCache)
            } else {
                initAnalyticsInstance(context, UrlConfig.analyticsUrl(), useCache)
            }
        }
    }
}
