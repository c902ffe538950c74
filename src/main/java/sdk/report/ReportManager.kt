/*
 * Builds analytics events for the core SDK path and sends them through ApiManager. Each report
 * method fills an ordered string map with its own keys and a fixed event ID and passes it to
 * reportEvent. reportEvent adds the report_source tag and wraps the map in an EventBean. Some
 * reports also check whether a specific package is installed, and reportDownload sets the private
 * reported flag.
 */
package sdk.report

import android.content.Context
import com.hihonor.gamecenter.gamesdk.common.framework.data.EventBean
import com.hihonor.gamecenter.gamesdk.sdk.ApiManager
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.utils.ApkManager
import com.hihonor.gamecenter.gamesdk.sdk.utils.ClientInfoProvider

object ReportManager {
    private val TAG = "SDK_ReportManage"

    /**
     * Becomes true after the first reportDownload call; nothing in this object resets it.
     */
    private var reported: Boolean = false

    fun reportLaunchFrom(from: String) {
        val eventMap = linkedMapOf<String, String>().apply {
            this["from"] = from
            this["activity_window_mode"] = ClientInfoProvider.getMultiWindowFlag()
        }
        reportEvent("8812001807", eventMap)
    }

    /**
     * 上报事件
     * @param eventId 事件ID
     * @param eventMap 事件参数Map
     * @param hasTime 是否需要上报时间戳
     */
    fun reportEvent(
        eventId: String,
        eventMap: LinkedHashMap<String, String> = linkedMapOf(),
        hasTime: Boolean = true,
    ) {
        // Written last, so it replaces any report_source the caller put in the map; the caller's
        // map itself is modified rather than copied.
        eventMap["report_source"] = "sdk_core"
        ApiManager.reportData(AppContextProvider.sAppContext, EventBean(eventId, eventMap, hasTime))
    }

    /**
     * Mms版本错误上报
     */
    fun reportMmsVersionError(errorCode: Int, msg: String?) {
        val eventMap = linkedMapOf<String, String>().apply {
            this["error_code"] = errorCode.toString()
            msg?.let { if (it.isNotEmpty()) this["msg"] = it }
            this["mms_app_version_code"] = getMmsVersionCode(AppContextProvider.sAppContext).toString()
        }
        reportEvent("8812000038", eventMap)
    }

    /**
     * 下载游戏
     */
    fun reportDownload(reportFrom: String) {
        val eventMap = linkedMapOf<String, String>().apply {
            // Only a reportFrom of "1" triggers the installation check, which gives "2" if the
            // package is found and "1" if not. Any other source, such as "3", yields "2" without a
            // lookup.
            this["dl_type"] = if (reportFrom == "1") getHonorIdStatus() else "2"
            this["report_from"] = reportFrom
        }
        reportEvent("8812000502", eventMap)
        reported = true
    }

    // 是否安装荣耀id ----  1、不存在  2、存在
    private fun getHonorIdStatus(): String {
        val pkg = "com.hihonor.id"
        return if (ApkManager.getAppInfo(AppContextProvider.sAppContext, pkg) != null) "2" else "1"
    }

    /**
     * 本地时长埋点
     */
    fun reportTypeTime(type: String, time: String) {
        val eventMap = linkedMapOf<String, String>().apply {
            this["type"] = type
            this["time"] = time
        }
        reportEvent("8812000009", eventMap)
    }

    /**
     * 游戏拉起失败及错误码
     */
    fun reportError(errorCode: Int, msg: String?) {
        val eventMap = linkedMapOf<String, String>().apply {
            this["error_code"] = errorCode.toString()
            msg?.let { if (it.isNotEmpty()) this["msg"] = it }
        }
        reportEvent("8812000031", eventMap)
    }

    // 获取荣耀id版本号
    private fun getMmsVersionCode(context: Context): Int {
        // A missing package yields version 0, which is the value the error reports then send as
        // mms_app_version_code.
        val appInfo = ApkManager.getAppInfo(context, "com.hihonor.id")
        return if (appInfo != null) {
            appInfo.versionCode
        } else {
            0
        }
    }

    // 游戏时长上报
    fun reportPlayTime(reportFrom: String, playTime: Long) {
        val eventMap = linkedMapOf<String, String>().apply {
            this["report_from"] = reportFrom
            this["play_game_up_time"] = playTime.toString()
        }
        reportEvent("8812000040", eventMap)
    }

    fun reportProcessError(processType: String, errorCode: Int, errorMsg: String?) {
        val eventMap = linkedMapOf<String, String>().apply {
            this["process_type"] = processType
            this["error_code"] = errorCode.toString()
            errorMsg?.let { if (it.isNotEmpty()) this["msg"] = it }
            // The version is looked up on each call, so the event reflects what is installed at
            // report time.
            this["mms_app_version_code"] = getMmsVersionCode(AppContextProvider.sAppContext).toString()
        }
        reportEvent("8812002439", eventMap)
    }

}
