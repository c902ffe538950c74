/*
 * Builds analytics events as ordered string maps and sends them through
 * FallbackApiManager.instance.reportData with the application context. Each public report method
 * fills its own keys and a fixed event id, then hands the map to reportEvent, which stamps
 * report_source before sending. Two private helpers look up one fixed package through ApkManager:
 * one picks the download type, the other adds that package's version code, or 0 when no info is
 * found.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback

import android.content.Context
import com.hihonor.gamecenter.gamesdk.common.framework.data.EventBean
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.utils.ApkManager
import com.hihonor.gamecenter.gamesdk.sdk.utils.ClientInfoProvider

/**
 * Report manager
 */
object ReportManager {
    private const val TAG = "SDK_ReportManage"

    private var reported = false

    /**
     * Report download source
     *
     */
    fun reportDownloadSource(reportFrom: String) {
        val eventMap = LinkedHashMap<String, String>()
        // dl_type depends on the source: for reportFrom "1" it comes from checkDownloadType ("2"
        // if the fixed package is found, else "1"); any other value, e.g. "3", gives "2".
        eventMap["dl_type"] =
            if (reportFrom == "1") {
                checkDownloadType()
            } else {
                "2"
            }
        eventMap["report_from"] = reportFrom
        reportEvent("8812000502", eventMap)
        reported = true
    }

    fun reportFromWindowMode(from: String) {
        val eventMap = LinkedHashMap<String, String>()
        eventMap["from"] = from
        // The window-mode value is read from ClientInfoProvider at the moment of sending.
        eventMap["activity_window_mode"] = ClientInfoProvider.getMultiWindowFlag()
        reportEvent("8812001807", eventMap)
    }

    /**
     * report event with event map
     *
     */
    fun reportEvent(
        eventId: String,
        eventMap: LinkedHashMap<String, String> = LinkedHashMap(),
        isJump: Boolean = true
    ) {
        // Written into the caller's map, so a map passed in is changed; the default argument gives
        // a new empty map on each call.
        eventMap["report_source"] = "sdk_fallback"
        FallbackApiManager.instance.reportData(
            AppContextProvider.sAppContext,
            EventBean(
                eventId,
                eventMap,
                isJump
            )
        )
    }

    /**
     * Report error with version
     *
     */
    fun reportErrorWithVersion(errorCode: Int, msg: String?) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["error_code"] = errorCode.toString()
        // msg is added only when it is neither null nor empty, so the key can be absent from the
        // event.
        if (!msg.isNullOrEmpty()) {
            eventMap["msg"] = msg.toString()
        }
        eventMap["mms_app_version_code"] = getMmsVersionCode(AppContextProvider.sAppContext).toString()
        reportEvent("8812000038", eventMap)
    }

    private fun checkDownloadType(): String {
        // Returns "2" when ApkManager finds info for the fixed package and "1" when it returns
        // null.
        return if (ApkManager.getAppInfo(AppContextProvider.sAppContext, "com.hihonor.id") != null) {
            "2"
        } else {
            "1"
        }
    }

    /**
     * report type and time
     *
     */
    fun reportTypeTime(type: String, time: String) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["type"] = type
        eventMap["time"] = time
        reportEvent("8812000009", eventMap)
    }

    /**
     * Report error event
     *
     */
    fun reportErrorEvent(errorCode: Int, msg: String?) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["error_code"] = errorCode.toString()
        if (!msg.isNullOrEmpty()) {
            eventMap["msg"] = msg.toString()
        }
        reportEvent("8812000031", eventMap, true)
    }

    private fun getMmsVersionCode(context: Context?): Int {
        val packageInfo = ApkManager.getAppInfo(context, "com.hihonor.id")
        // A null result from ApkManager yields 0, so the version-code key is always filled with a
        // number.
        return packageInfo?.versionCode ?: 0
    }

    /**
     * Report play up time
     *
     */
    fun reportPlayUpTime(reportFrom: String, upTime: Long) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["report_from"] = reportFrom
        eventMap["play_game_up_time"] = upTime.toString()
        reportEvent("8812000040", eventMap)
    }

    /**
     * Report process error
     *
     */
    fun reportProcessError(processType: String, errorCode: Int, msg: String?) {
        val eventMap: LinkedHashMap<String, String> = LinkedHashMap()
        eventMap["process_type"] = processType
        eventMap["error_code"] = errorCode.toString()
        if (!msg.isNullOrEmpty()) {
            eventMap["msg"] = msg.toString()
        }
        eventMap["mms_app_version_code"] = getMmsVersionCode(AppContextProvider.sAppContext).toString()
        reportEvent("8812002439", eventMap)
    }
}
