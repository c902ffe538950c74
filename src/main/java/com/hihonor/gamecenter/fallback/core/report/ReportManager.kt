/*
 * Builds analytics events and hands them to the shared HiAnalyticsInstance held by ReportManager2.
 * Public report methods fill a LinkedHashMap with event fields and call postReport, which queues
 * sendEvent on the main looper. sendEvent adds session and device fields and sends under two
 * report types. While the instance is null or the two session flags are not both true, it stores
 * the event in cacheEventList instead. The manager registers itself with ReportManager2 when
 * built, onComplete replays the cache through flushCacheEvents, and unregister removes the
 * registration; reportEventMap and reportEventWithMap skip the main-looper hop.
 */
package com.hihonor.gamecenter.fallback.core.report

import android.os.Build
import android.os.Handler
import android.os.Looper
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.bean.ProductOrderIntentReq
import com.hihonor.gamecenter.fallback.core.bean.ProductOrderIntentWithPriceReq
import com.hihonor.gamecenter.fallback.core.utils.DeviceBuildInfo
import com.hihonor.gamecenter.fallback.core.utils.SdkConfig as DeviceIdProvider
import com.hihonor.gamecenter.fallback.core.utils.NetworkTypeHelper
import com.hihonor.gamecenter.fallback.core.utils.RomUtils
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.hianalytics.process.HiAnalyticsInstance
import com.hihonor.hianalytics.v2.HiAnalytics
import java.util.Collections
import sdk.util.DeviceUtils2
import sdk.util.PackageInfoHelper
import session.Session

/**
 * The common fields that sendEvent adds are read from the session when the event is sent, not when
 * it is reported, so an event cached early picks up the session values current at flush time.
 */
internal class ReportManager(private val session: Session) : ReportCompletionCallback {
    /**
     * Events waiting for the send gate. Single add and size calls rely on the synchronized
     * wrapper. addCacheEvent and flushCacheEvents also lock the list itself, which is the same
     * monitor the wrapper uses, so no add can land between the copy and the clear in
     * flushCacheEvents.
     */
    private val cacheEventList: MutableList<CacheEvent> =
        Collections.synchronizedList(ArrayList())
    private val logTag = "ReportManage"
    /**
     * Filled on the first reportEventMap call from Build.MODEL and reused afterwards; sendEvent
     * reads Build.MODEL directly and never touches this field.
     */
    private var deviceModel: String? = null

    // 自建系数 0：商用维测；1：自建维测
    private val maintenanceReportType = 1

    // 商用系数
    private var mainReportType = 0

    /**
     * Created on the first postReport. Every posted sendEvent runs on the main thread in post
     * order, so events reported from one thread are sent in the order their report methods were
     * called.
     */
    private val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Registers this instance with ReportManager2 as soon as it is built; onComplete is the
     * callback through which the cache is drained, and unregister undoes the registration.
     */
    init {
        ReportManager2.addInitListener(this)
    }

    /**
     * Maps the stored flag to the dl_type code: true gives "2" and false gives "1". Only
     * observeHonorService uses it.
     */
    private fun dlTypeCode(installHonorService: Boolean): String {
        return if (installHonorService) {
            "2"
        } else {
            "1"
        }
    }

    /**
     * Derives dl_type from whether the package lookup for the fixed package name returns info:
     * found gives "2" and null gives "1", the same codes dlTypeCode produces. The lookup runs on
     * the caller's thread at report time, not when the event is sent.
     */
    private fun getDlType(): String {
        val mPackageInfo = PackageInfoHelper.getPackageInfo(
            AppContextHolder.getAppContext(),
            "com.hihonor.id"
        )
        return if (mPackageInfo != null) "2" else "1"
    }

    /**
     * true gives "1" and false gives "2", the reverse of dlTypeCode's mapping. Every toast_type
     * field uses it, including the one reportDownloadStart derives from isMarketDl.
     */
    private fun toastTypeCode(isShowToast: Boolean): String {
        return if (isShowToast) "1" else "2"
    }

    /**
     * Returns at once. The posted lambda captures the map itself and sendEvent mutates it later on
     * the main thread, so a caller must not reuse or change the map after this call. With the
     * defaults, an empty map is sent to both report types.
     */
    fun postReport(
        eventId: String,
        eventMap: LinkedHashMap<String, String> = LinkedHashMap(),
        alsoReportToMaintenance: Boolean = true
    ) {
        handler.post { sendEvent(eventId, eventMap, alsoReportToMaintenance) }
    }

    fun reportToast(isShowToast: Boolean) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["toast_type"] = toastTypeCode(isShowToast)
        postReport("8812001102", eventMap)
    }

      /**
       * Adds the common fields to the caller's map in place and sends it, or caches the map
       * unchanged when the gate fails. On the send path every common key is overwritten, so a
       * caller's channel value is replaced by "ry_gamecenter_sdk". report_source, game_type and,
       * for 8812000007, trackingParameter are filled only when absent.
       */
      private fun sendEvent(
        eventId: String,
        eventMap: LinkedHashMap<String, String> = LinkedHashMap(),
        alsoReportToMaintenance: Boolean = true
    ) {
        if (BuildConfig.FLAVOR != "prod") {
            SDKLog.d(
                logTag,
                "report start eventId: $eventId"
            )
        }
        // Send gate: the shared instance must exist and session.isFinishing and
        // session.isDestroyed must both be true. If any part fails, the event goes to
        // cacheEventList with its map as the caller built it. The debug log below labels the two
        // flags isAlreadyRequestMms and isUserClickInit.
        if (ReportManager2.analyticsInstance != null && session.isFinishing && session.isDestroyed) {
            // 客户包名
            eventMap["client_package_name"] = session.defaultKey
            // 客户版本号
            eventMap["client_version_code"] = session.extraInfo
            // 客户版本名称
            eventMap["client_version_name"] = session.sessionKey
            // Only event 8812000029, which reportLoginType sends, gets a pkg field; it carries the
            // same session value as client_package_name.
            when (eventId) {
                "8812000029" -> {
                    // 包名
                    eventMap["pkg"] = session.defaultKey
                }
            }
            // 服务端版本号
            eventMap["appver"] = session.titleText
            // sdk版本号
            eventMap["sdk_version_code"] = session.label
            // sdk版本名称
            eventMap["sdk_version_name"] = session.titleText
            // 设备类型
            eventMap["externa_model"] = Build.MODEL ?: ""
            // 系统版本
            eventMap["product_version"] = DeviceBuildInfo.INSTANCE.display ?: ""
            // romUI版本
            eventMap["magicui_version"] = RomUtils.getCustomOsVersion(DeviceBuildInfo.INSTANCE.brand)
            // api版本
            eventMap["os_version"] = Build.VERSION.SDK_INT.toString()
            // 网络类型
            eventMap["network_type"] =
                NetworkTypeHelper.getNetworkGeneration(AppContextHolder.getAppContext()).toString()
            //  国家码
            eventMap["country_code"] = DeviceUtils2.getIssueCountry()
            // 语言
            eventMap["language"] = DeviceUtils2.getLanguageTag()

            // session
            eventMap["session_id"] = session.bundleName
            eventMap["udid"] = DeviceIdProvider.getUdid()
            // open id
            eventMap["open_id"] = session.title
            eventMap["channel"] = "ry_gamecenter_sdk"
            // 是否运行在分身里
            eventMap["is_parallel_space"] = RomUtils.isParallelSpace()
            // oaid
            eventMap["oaid"] = DeviceIdProvider.getOaid()
            // 华为oaid
            eventMap["hw_oaid"] = ""
            eventMap["plugin_type"] = "0"
            eventMap["plugin_version_code"] = ""

            // Fills trackingParameter only when the caller left it out. reportTrackingFlag's empty
            // map therefore gets the session value at send time. A replayed cache entry already
            // has it set by flushCacheEvents, and this check keeps that value.
            if ("8812000007" == eventId) {
                if (!eventMap.containsKey("trackingParameter")) {
                    eventMap["trackingParameter"] = session.trackingParameter
                }
            }

            // A report_source or game_type supplied by the caller survives; only a missing key
            // gets the default.
            if (!eventMap.containsKey("report_source")) {
                eventMap["report_source"] = "sdk_fallback" // 上报来源
            }

            if (!eventMap.containsKey("game_type")) {
                eventMap["game_type"] = "normal" // 游戏类型
            }

            // Sets the user id on HiAnalytics from session.title before each send; the same value
            // is sent as open_id.
            HiAnalytics.setUPID(session.title)
            val instance: HiAnalyticsInstance? = ReportManager2.analyticsInstance
            // Both onEvent calls come before either onReport, so the event is recorded under type
            // 0 and, when requested, type 1 before either type is reported. With
            // alsoReportToMaintenance false only type 0 is used. The instance is read again above,
            // so if it turned null after the gate check, these safe calls do nothing.
            instance?.onEvent(mainReportType, eventId, eventMap)
            if (alsoReportToMaintenance) {
                instance?.onEvent(maintenanceReportType, eventId, eventMap)
            }
            instance?.onReport(mainReportType)
            if (alsoReportToMaintenance) {
                instance?.onReport(maintenanceReportType)
            }
            if (BuildConfig.FLAVOR != "prod") {
                SDKLog.d(
                    logTag,
                    "report end, eventId: $eventId , eventMap: $eventMap ,isMaintenance: $alsoReportToMaintenance"
                )
            }
        } else {
            if (BuildConfig.FLAVOR != "prod") {
                SDKLog.d(
                    logTag,
                    "reportEvent addCacheEvent eventId->$eventId " +
                            ";HAMNotNull = ${ReportManager2.analyticsInstance != null} " +
                            ";isAlreadyRequestMms = ${session.isFinishing} " +
                            ";isUserClickInit = ${session.isDestroyed}"
                )
            }
            // Stores the map reference, not a copy. The common fields are added only when
            // flushCacheEvents replays the entry.
            addCacheEvent(eventId, eventMap, alsoReportToMaintenance)
            if (BuildConfig.FLAVOR != "prod") {
                SDKLog.d(
                    logTag,
                    "report end,add cache eventId: $eventId"
                )
            }
        }
    }

    /**
     * Replays cached events once the same gate as sendEvent holds. If the list is empty, the
     * instance is null or either session flag is false, it returns and leaves the cache as it is.
     * It calls sendEvent directly, so the replay runs on the calling thread, not through the
     * handler.
     */
    fun flushCacheEvents() {
        if (BuildConfig.FLAVOR != "prod") {
            SDKLog.d(
                logTag,
                "reportCacheEvent List.size = ${cacheEventList.size} " +
                        ";HAMNotNull = ${ReportManager2.analyticsInstance != null} " +
                        ";isAlreadyRequestMms = ${session.isFinishing} " +
                        ";isUserClickInit = ${session.isDestroyed}"
            )
        }
        try {
            if (cacheEventList.isNotEmpty() && ReportManager2.analyticsInstance != null) {
                if (session.isFinishing && session.isDestroyed) {
                    synchronized(cacheEventList) {
                        // Copies and then clears under the list's own lock. An entry sendEvent
                        // re-caches during the loop, if the gate closes mid-replay, lands in the
                        // emptied shared list, not in the copy being iterated; the lock is
                        // reentrant on this thread.
                        val tempList: MutableList<CacheEvent> = ArrayList<CacheEvent>()
                        tempList.addAll(cacheEventList)
                        cacheEventList.clear()
                        val iterator = tempList.iterator()
                        while (iterator.hasNext()) {
                            val cacheEvent = iterator.next()
                            if (BuildConfig.FLAVOR != "prod") {
                                SDKLog.d(
                                    logTag,
                                    "reportCacheEvent eventId-> " + cacheEvent.eventId
                                )
                            }
                            // 延迟上报 oaid
                            cacheEvent.eventMap["oaid"] = DeviceIdProvider.getOaid()
                            // 华为oaid
                            cacheEvent.eventMap["hw_oaid"] = ""

                            // For 8812000007, overwrites trackingParameter with the current
                            // session value even when the caller had set one; sendEvent's
                            // containsKey check then keeps this value. The oaid and hw_oaid
                            // written just above are written again by sendEvent.
                            if ("8812000007" == cacheEvent.eventId) {
                                cacheEvent.eventMap["trackingParameter"] =
                                    session.trackingParameter
                            }
                            sendEvent(
                                cacheEvent.eventId,
                                cacheEvent.eventMap,
                                cacheEvent.alsoReportToMaintenance
                            )
                            // Removes the entry from the temporary copy only; the shared list was
                            // already cleared before the loop.
                            iterator.remove()
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // Any throwable from the replay, including one from sendEvent, is logged and dropped.
            // Entries after the failing one are not sent and are not put back into cacheEventList,
            // because the shared list was already cleared.
            SDKLog.e(logTag, "reportCacheEvent fail " + e.message)
        }
    }

    fun reportCheckConfig(clickType: String, configId: String, isChecked: String) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["is_check"] = isChecked
        eventMap["click_type"] = clickType
        eventMap["config_id"] = configId
        postReport("8812002103", eventMap)
    }

    /**
     * getDlType runs here on the caller's thread, so dl_type reflects whether the package was
     * present when this method was called.
     */
    fun reportDlToast(isToast: Boolean) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["dl_type"] = getDlType()
        eventMap["toast_type"] = toastTypeCode(isToast)
        postReport("8812000202", eventMap)
    }

    /**
     * Passes every value through as a string; only the finish time is converted with toString, for
     * example 1700 becomes "1700". trackingParameter is read from the session now, at call time.
     */
    fun reportPayResult(
        errorCode: String,
        payOrderPrice: String,
        payOrderId: String,
        payMoney: String,
        payOrderFinishTime: Long
    ) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["error_code"] = errorCode
        eventMap["pay_order_price"] = payOrderPrice
        eventMap["pay_order_id"] = payOrderId
        eventMap["pay_order_money"] = payMoney
        eventMap["pay_order_finish_time"] = payOrderFinishTime.toString()
        eventMap["trackingParameter"] = session.trackingParameter
        postReport("8812002435", eventMap)
    }

    fun reportSwitchShown() {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        postReport("8812002104", eventMap)
    }

    fun reportPopupShown() {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        postReport("8812001903", eventMap)
    }

    fun reportConfigSwitch(configId: String, showControl: String) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["is_check"] = showControl
        eventMap["config_id"] = configId
        postReport("8812002102", eventMap)
    }

    /**
     * The Int error code is converted with toString; errorMsg is sent as given, even when empty.
     */
    fun reportActionError(activityCode: String, errorCode: Int, errorMsg: String) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["action_id"] = activityCode
        eventMap["error_code"] = errorCode.toString()
        eventMap["msg"] = errorMsg
        postReport("8812001329", eventMap)
    }

    /**
     * action_id is left out when activityCode is empty, so an empty action_id is never sent.
     * reportTypeAction, reportActionType and reportClickType follow the same rule.
     */
    fun reportClickAction(clickType: String, activityCode: String) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["click_type"] = clickType

        if (activityCode.isNotEmpty()) {
            eventMap["action_id"] = activityCode
        }
        postReport("8812002203", eventMap)
    }

    /**
     * Goes through reportEventMap, so the startup event is sent on the caller's thread, with no
     * send gate, no cache and reportEventMap's smaller set of fields.
     */
    fun reportStartup() {
        reportEventMap("8812000020", LinkedHashMap())
    }

    /**
     * error_code is always sent, "0" by default; msg is added only when it is non-null and
     * non-empty. reportFailure builds the same map under 8812000031.
     */
    fun reportErrorCode(errorCode: Int = 0, msg: String? = null) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["error_code"] = errorCode.toString()
        if (!msg.isNullOrEmpty()) {
            eventMap["msg"] = msg
        }
        postReport("8812000032", eventMap)
    }

    fun reportCheckChoiceExposure() {
        postReport("8812001502", LinkedHashMap())
    }

    fun reportCheckResultExposure() {
        postReport("8812001302", LinkedHashMap())
    }

    fun reportSettingEvent() {
        postReport("8812001402", LinkedHashMap())
    }

    fun reportSettingsOpen() {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        postReport("8812002002", eventMap)
    }

    fun reportPageView() {
        postReport("8812002302", LinkedHashMap())
    }

    fun reportNoticeType(activityCode: String, type: String, noticeType: String) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["activity_code"] = activityCode
        eventMap["type"] = type
        eventMap["notice_type"] = noticeType
        postReport("8812001203", eventMap)
    }

    /**
     * Calls sendEvent on the caller's thread without the handler, so the gate check and any
     * caching happen immediately. The map is mutated in place and both report types are used.
     */
    fun reportEventWithMap(
        evenId: String,
        map: java.util.LinkedHashMap<String, String>,
        needPageTime: Boolean,
        needPageCopyright: Boolean
    ) {
        sendEvent(evenId, map)
    }

    fun reportCheckChoice() {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["check_choose_result"] = "1"
        postReport("8812001503", eventMap)
    }

    fun reportTypeAction(type: String, activityCode: String) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["type"] = type

        if (activityCode.isNotEmpty()) {
            eventMap["action_id"] = activityCode
        }
        postReport("8812002202", eventMap)
    }

    fun reportActionType(type: String, actionId: String) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["type"] = type

        if (actionId.isNotEmpty()) {
            eventMap["action_id"] = actionId
        }
        postReport("8812002502", eventMap)
    }

    /**
     * Posts an empty map; sendEvent then adds trackingParameter from the session because the key
     * is absent.
     */
    fun reportTrackingFlag() {
        postReport("8812000007", alsoReportToMaintenance = true)
    }

    fun reportVersionUpgrade(curVer: String, targetVer: String) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["app_version"] = curVer
        eventMap["target_app_version"] = targetVer
        postReport("8812000012", eventMap)
    }

    fun reportFailure(errorCode: Int = 0, msg: String? = null) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["error_code"] = errorCode.toString()
        if (!msg.isNullOrEmpty()) {
            eventMap["msg"] = msg
        }
        postReport("8812000031", eventMap, true)
    }

    /**
     * pop_id is added only when non-null and non-empty, which is also the default case;
     * reportPopupClickType applies the same rule.
     */
    fun reportPopupClick(popType: String, popId: String? = null) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["pop_type"] = popType
        if (!popId.isNullOrEmpty()) {
            eventMap["pop_id"] = popId
        }
        postReport("8812002802", eventMap)
    }

    fun reportPopupClickType(popType: String, clickType: String, popId: String? = null) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["pop_type"] = popType
        eventMap["click_type"] = clickType
        if (!popId.isNullOrEmpty()) {
            eventMap["pop_id"] = popId
        }
        postReport("8812002803", eventMap)
    }

    fun reportClickType(clickType: String, actionId: String, type: String) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["click_type"] = clickType
        eventMap["type"] = type

        if (actionId.isNotEmpty()) {
            eventMap["action_id"] = actionId
        }
        postReport("8812002503", eventMap)
    }

    // The sources name no event ids for these: logged only, nothing is sent under a made-up id.
    fun reportChangeAccountClick(clickType: String) = noEventId("change account click $clickType")
    fun reportChangeAccountExposure() = noEventId("change account exposure")
    fun reportLoginAbnormityShow() = noEventId("login abnormity show")
    fun reportLoginAbnormityClick(clickType: String) = noEventId("login abnormity click $clickType")
    fun reportCouponDialogShow() = noEventId("coupon dialog show")
    fun reportHeartBeatStart() = noEventId("heartbeat start")
    fun reportInstallStart() = noEventId("honor id install start")
    fun reportInstallFail() = noEventId("honor id install fail")
    fun reportConfirm() = noEventId("honor id install confirm")
    fun installJoinCancel() = noEventId("union dialog change account")

    /**
     * Writes only a debug log, without the flavor check the other debug logs use, and sends
     * nothing.
     */
    private fun noEventId(event: String) {
        SDKLog.d(logTag, "not reported, no event id: $event")
    }

    /**
     * Undoes the registration made in init; cacheEventList is left as it is.
     */
    fun unregister() {
         ReportManager2.removeInitListener(this)
    }

      /**
       * click_type is "1" when isContinue is true and "2" otherwise. isFromHonorService selects
       * 8812000703 over 8812000603. reportDialogStatus makes the same choice between 8812000702
       * and 8812000602 with an empty map.
       */
      fun reportClickDialog(isFromHonorService: Boolean, isContinue: Boolean) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["click_type"] = if (isContinue) {
            "1"
        } else {
            "2"
        }
        if (isFromHonorService) {
            postReport("8812000703", eventMap)
        } else {
            postReport("8812000603", eventMap)
        }
    }

    /**
     * is_realname is the raw Int as text, so any value passes through, not only 0 or 1. error_code
     * defaults to "0", and msg is added only when non-empty.
     */
    fun reportRealnameResult(isSuccess: Int, errorCode: Int = 0, msg: String? = null) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["is_realname"] = isSuccess.toString()
        eventMap["error_code"] = errorCode.toString()
        if (!msg.isNullOrEmpty()) {
            eventMap["msg"] = msg
        }
        postReport("8812000033", eventMap)
    }

    fun reportDialogStatus(isFromHonorService: Boolean) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()

        if (isFromHonorService){
            postReport("8812000702", eventMap)
        }else{
            postReport("8812000602", eventMap)
        }
    }

    /**
     * Uses the same package-lookup dl_type as reportDownloadCount, reportDownload and
     * reportDownloadClick, each under its own event id.
     */
    fun reportDownloadStatus(){
         val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["dl_type"] =
            getDlType()

        postReport("8812000803", eventMap)

    }

    fun reportCheckResult(checkChooseResult: String, infoCheck: String) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["check_choose_result"] = checkChooseResult
        eventMap["info_check"] = infoCheck
        postReport("8812001303", eventMap)
    }

    fun reportResultCheck(checkResult: String) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["check_choose_result"] = checkResult
        postReport("8812001403", eventMap)
    }

      fun reportDownloadCount() {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["dl_type"] = getDlType()

        postReport("8812000402", eventMap)
    }

    fun reportSignType(signType: String) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["sign_type"] = signType
        postReport("8812000013", eventMap)
    }

    fun reportDownload() {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["dl_type"] = getDlType()

        postReport("8812000010", eventMap)
    }

    /**
     * Combines the package-lookup dl_type, the click type and the toast code. reportDownloadToast
     * builds the identical map under 8812000004.
     */
    fun reportDlClickToast(clickType: String, isShowToast: Boolean) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["dl_type"] = getDlType()
        eventMap["click_type"] = clickType
        eventMap["toast_type"] = toastTypeCode(isShowToast)
        postReport("8812000203", eventMap)
    }

    fun reportResultScene(result: Int, scene: Int) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["result"] = result.toString()
        eventMap["scene"] = scene.toString()
        postReport("8812000049", eventMap)
    }

      fun reportDownloadToast(clickType: String, isShowToast: Boolean) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["dl_type"] = getDlType()
        eventMap["click_type"] = clickType
        eventMap["toast_type"] = toastTypeCode(isShowToast)
        postReport("8812000004", eventMap)
    }

    fun reportDownloadClick() {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["dl_type"] = getDlType()

        postReport("8812000005", eventMap)
    }

    fun reportActivityShow(activityCode: String, activityType: String) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["activity_code"] = activityCode
        eventMap["activity_type"] = activityType
        postReport("8812000902", eventMap)
    }

    fun reportActivityNotice(activityCode:String,noticeType:String) {
         val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["activity_code"] = activityCode
        eventMap["notice_type"] = noticeType

        postReport("8812001202", eventMap)
    }

    fun reportActivityClick(clickType: String, activityCode: String, activityType: String) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["click_type"] = clickType
        eventMap["activity_code"] = activityCode
        eventMap["activity_type"] = activityType
        postReport("8812000903", eventMap)
    }

    /**
     * 上报 对外接口调用异常埋点
     * @param errorCode String 错误码
     * @param apiName String 接口方法名称
     * @param msg String 错误信息
     */
    fun reportApiError(errorCode: String, apiName: String, msg: String?) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["error_code"] = errorCode
        eventMap["api_name"] = apiName
        if (!msg.isNullOrEmpty()) {
            eventMap["msg"] = msg
        }
        postReport("8812000048", eventMap)
    }

    /**
     * 上报 loading 时长
     * @param sceneType String 用户交互场景
     * @param timeConsum Long 耗时
     */
    fun reportLoadTime(
        type: String,
        sceneType: String,
        timeConsum: Long,
        expandType: String? = null,
        errorCode: Int = 0,
        msg: String? = null
    ) {
        // Both time and time_consuming carry timeConsum, so 350 becomes "350" in each. error_code
        // is always present, "0" by default. msg and expandType are added only when non-empty.
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["loadType"] = type
        eventMap["scene_type"] = sceneType
        eventMap["time"] = timeConsum.toString()
        eventMap["time_consuming"] = timeConsum.toString()
        eventMap["error_code"] = errorCode.toString()
        if (!msg.isNullOrEmpty()) {
            eventMap["msg"] = msg
        }
        if (!expandType.isNullOrEmpty()) {
            eventMap["expandType"] = expandType
        }
        // Logged on every call, without the flavor check used by the other debug logs.
        SDKLog.d(logTag, " scene_type=$sceneType time=$timeConsum")
        postReport("8812000028", eventMap)
    }

    /**
     * Uses event 8812000029, the one id for which sendEvent also adds pkg. uid repeats
     * session.title, which sendEvent also sends as open_id.
     */
    fun reportLoginType(loginType: Int) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["login_type"] = loginType.toString()
        eventMap["uid"] = session.title
        eventMap["trackingParameter"] = session.trackingParameter
        postReport("8812000029", eventMap, true)
    }

    /**
     * Either key may be missing. With both null or empty, the event carries only the common fields
     * that sendEvent adds.
     */
    fun reportCouponTask(couponId: String?, taskCode: String?) {
        val eventMap = LinkedHashMap<String, String>()

        if (!couponId.isNullOrEmpty()) {
            eventMap["couponId"] = couponId
        }

        if (!taskCode.isNullOrEmpty()) {
            eventMap["taskCode"] = taskCode
        }

        postReport("8812002702", eventMap)
    }

    fun reportClickEvent(clickType: String) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["click_type"] = clickType

        postReport("8812002303", eventMap)
    }

    /**
     * trackingParameter is read from the session at call time, and sendEvent does not replace it
     * for this id.
     */
    fun reportTrackingParameter() {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["trackingParameter"] = session.trackingParameter
        postReport("8812000050", eventMap, true)
    }

    /**
     * Builds the same fields as reportLoginType plus error_code and an optional msg, under
     * 8812000036.
     */
    fun reportLoginError(loginType: Int, errorCode: Int, msg: String?) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["login_type"] = loginType.toString()
        eventMap["uid"] = session.title
        eventMap["trackingParameter"] = session.trackingParameter
        eventMap["error_code"] = errorCode.toString()
        if (!msg.isNullOrEmpty()) {
            eventMap["msg"] = msg
        }
        postReport("8812000036", eventMap, true)
    }

    fun reportEventSix() {
        postReport("8812002602", LinkedHashMap())
    }

      /**
     * 支付调起上报，附带从下单请求 JSON 中解析出的商品信息
     */
    fun reportPaymentPullUp(
        errorCode: String,
        from: String,
        queryIntentPayload: String?,
        queryIntentWithPricePayload: String?
    ) {
        // error_code, from and trackingParameter are set before any parsing, so they are posted
        // even when a payload fails to parse.
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["error_code"] = errorCode
        eventMap["from"] = from
        eventMap["trackingParameter"] = session.trackingParameter
        try {
            if (!queryIntentPayload.isNullOrEmpty()) {
                // Parses the first JSON payload into ProductOrderIntentReq; a null result skips
                // the block below.
                val productOrderIntentReq: ProductOrderIntentReq? = JsonUtil.parse(
                    queryIntentPayload,
                    ProductOrderIntentReq::class.java
                )
                productOrderIntentReq?.let {
                    eventMap["productType"] = it.productType.toString()
                    if (!it.productId.isNullOrEmpty()) {
                        eventMap["productId"] = it.productId
                    }
                    if (!it.bizOrderNo.isNullOrEmpty()) {
                        eventMap["bizOrderNo"] = it.bizOrderNo
                    }
                    if (!it.developerPayload.isNullOrEmpty()) {
                        eventMap["developerPayload"] = it.developerPayload
                    }
                    eventMap["needSandboxTest"] = it.needSandboxTest.toString()
                }
            }

            // Parsed after the first payload, so when both are given this one wins on shared keys.
            // productType, price and needSandboxTest are always overwritten with toString values.
            // productId, bizOrderNo and developerPayload are overwritten only when non-empty here.
            if (!queryIntentWithPricePayload.isNullOrEmpty()) {
                val productOrderIntentWithPriceReq: ProductOrderIntentWithPriceReq? =
                    JsonUtil.parse(
                        queryIntentWithPricePayload,
                        ProductOrderIntentWithPriceReq::class.java
                    )

                productOrderIntentWithPriceReq?.let {
                    eventMap["productType"] = it.productType.toString()
                    if (!it.productId.isNullOrEmpty()) {
                        eventMap["productId"] = it.productId
                    }
                    if (!it.currency.isNullOrEmpty()) {
                        eventMap["currency"] = it.currency
                    }
                    eventMap["price"] = it.price.toString()

                    if (!it.productName.isNullOrEmpty()) {
                        eventMap["productName"] = it.productName
                    }
                    if (!it.productDesc.isNullOrEmpty()) {
                        eventMap["productDesc"] = it.productDesc
                    }
                    if (!it.bizOrderNo.isNullOrEmpty()) {
                        eventMap["bizOrderNo"] = it.bizOrderNo
                    }
                    if (!it.developerPayload.isNullOrEmpty()) {
                        eventMap["developerPayload"] = it.developerPayload
                    }
                    eventMap["needSandboxTest"] = it.needSandboxTest.toString()
                }
            }
        } catch (e: Throwable) {
            // A throw from either parse is logged. Keys set before the throw stay in the map, and
            // the event is still posted below.
            SDKLog.e(logTag, "paymentPullUp-> $e")
        }

        postReport("8812002434", eventMap)
    }

    fun reportClickOnly(clickType: String) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["click_type"] = clickType
        postReport("8812002003", eventMap)
    }

     /**
      * Reads the stored flag with false as the default and posts from inside the callback, so the
      * event goes out only when getPreferenceData invokes it. A stored true gives dl_type "2";
      * false or no stored value gives "1".
      */
     fun observeHonorService() {
        session.getSpHelper().getPreferenceData("sp_key_is_exist_honor_service", false) {
            val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
            eventMap["dl_type"] = dlTypeCode(it)

            postReport("8812000011", eventMap)
        }
    }

    private fun addCacheEvent(
        eventId: String,
        eventMap: LinkedHashMap<String, String>,
        alsoReportToMaintenance: Boolean
    ) {
        // Wraps the map reference with its id and flag; flushCacheEvents later mutates that same
        // map before sending it.
        synchronized(cacheEventList) { cacheEventList.add(CacheEvent(eventId, eventMap, alsoReportToMaintenance)) }
    }

    /**
     * Drains the cache on whatever thread invokes this callback, since flushCacheEvents sends
     * directly without the handler.
     */
    override fun onComplete() {
        flushCacheEvents()
    }

    /**
     * 自定义上报
     * @param eventId String 事件 ID
     * @param eventMap LinkedHashMap 上报信息内容
     */
    fun reportEventMap(
        eventId: String,
        eventMap: LinkedHashMap<String, String>,
        alsoReportToMaintenance: Boolean = true
    ) {
        // 客户包名
        eventMap["client_package_name"] = session.defaultKey
        // 客户版本号
        eventMap["client_version_code"] = session.extraInfo
        // 客户版本名称
        eventMap["client_version_name"] = session.sessionKey
        // 设备类型
        if (deviceModel.isNullOrEmpty()) {
            // Caches Build.MODEL once it is non-empty; while it stays empty, the check repeats on
            // each call.
            deviceModel = Build.MODEL
        }
        eventMap["externa_model"] = deviceModel ?: Build.MODEL
        // romUI版本
        eventMap["magicui_version"] = RomUtils.getCustomOsVersion(Build.BRAND)
        // 网络类型
        eventMap["network_type"] =
            NetworkTypeHelper.getNetworkGeneration(AppContextHolder.getAppContext()).toString()
        //  国家码
        eventMap["country_code"] = DeviceUtils2.getIssueCountry()
        // 语言
        eventMap["language"] = DeviceUtils2.getLanguageTag()
        // android 版本
        eventMap["android_version"] = Build.VERSION.RELEASE

        // session
        eventMap["session_id"] = session.bundleName
        // Unlike sendEvent, this path writes no appver, sdk version, udid, open_id, report_source
        // or game_type fields. It reads the ROM version from Build.BRAND rather than
        // DeviceBuildInfo and adds android_version.
        eventMap["channel"] = "ry_gamecenter_sdk"
        // 是否运行在分身里
        eventMap["is_parallel_space"] = RomUtils.isParallelSpace()
        // oaid
        eventMap["oaid"] = DeviceIdProvider.getOaid()
        // 华为oaid
        eventMap["hw_oaid"] = ""

        // Sent without the send gate: if the shared instance is null, the safe calls do nothing
        // and the event is neither sent nor cached.
        HiAnalytics.setUPID(session.title)
        val instance: HiAnalyticsInstance? = ReportManager2.analyticsInstance
        instance?.onEvent(mainReportType, eventId, eventMap)
        if (alsoReportToMaintenance) {
            instance?.onEvent(maintenanceReportType, eventId, eventMap)
        }
        instance?.onReport(mainReportType)
        if (alsoReportToMaintenance) {
            instance?.onReport(maintenanceReportType)
        }
        if (BuildConfig.FLAVOR != "prod") {
            SDKLog.d(
                logTag,
                "report end, eventId: $eventId , eventMap: $eventMap"
            )
        }
    }

    /**
     * toast_type comes from isMarketDl through toastTypeCode, so the default false gives "2".
     * market_dl_type is left out by default because its default is empty.
     */
    fun reportDownloadStart(
        clickType: String,
        dlType: String,
        dlSource: String,
        isMarketDl: Boolean = false,
        marketDlType: String? = ""
    ) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["click_type"] = clickType
        eventMap["dl_type"] = dlType
        eventMap["toast_type"] = toastTypeCode(isMarketDl)
        eventMap["dl_source"] = dlSource

        if (!marketDlType.isNullOrEmpty()) {
            eventMap["market_dl_type"] = marketDlType
        }
        postReport("8812001103", eventMap)
    }

}

/**
 * One deferred sendEvent call, holding the caller's map by reference. cacheEventList keeps
 * duplicate entries, and flushCacheEvents sends each of them once.
 */
private data class CacheEvent(
    val eventId: String,
    val eventMap: LinkedHashMap<String, String>,
    val alsoReportToMaintenance: Boolean
)
