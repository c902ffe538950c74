/*
 * Bundles eight nullable sub-objects, each under its own JSON key, into one object extending
 * BaseRespBean. Every field defaults to null, so a reply that omits a key leaves that field null.
 * Callers must null-check each field before use.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

data class ConfigLoginResp(

    @Expose @SerializedName("activity")
    var activity: GetActivitiesConfigResp? = null,
    @Expose @SerializedName("announcement")
    var announcement: GetAnnouncementConfigResp? = null,
    @Expose @SerializedName("antiAddictionData")
    var antiAddictionData: GetRemainSeBean? = null,
    @Expose @SerializedName("appUpdate")
    var appUpdate: GetAppsUpdateResp? = null,
    @Expose @SerializedName("loginData")
    var loginData: GetLoginHostBean? = null,
    @Expose @SerializedName("touristAmsCheck")
    var touristAmsCheck: QuerySignByUdidResp? = null,
    @Expose @SerializedName("userAmsCheck")
    var userAmsCheck: QuerySignByUidResp? = null,
    @Expose @SerializedName("sysConfig")
    var sysConfig: SysConfigResp? = null,

    ):BaseRespBean()
