package com.hihonor.gamecenter.fallback.core.bean

import serialization.FieldAlias
import serialization.SerializableField

/**
 * Combines several config sections in one response. Each section defaults to null, so a section
 * missing from the payload reads as null and needs its own check.
 */
data class ConfigLoginResp(

    @SerializableField @FieldAlias("activity")
    var activity: GetActivitiesConfigResp? = null,
    @SerializableField @FieldAlias("announcement")
    var announcement: GetAnnouncementConfigResp? = null,
    @SerializableField @FieldAlias("antiAddictionData")
    var antiAddictionData: GetRemainSeBean? = null,
    @SerializableField @FieldAlias("appUpdate")
    var appUpdate: GetAppsUpdateResp? = null,
    @SerializableField @FieldAlias("loginData")
    var loginData: GetLoginHostBean? = null,
    @SerializableField @FieldAlias("touristAmsCheck")
    var touristAmsCheck: QuerySignByUdidResp? = null,
    @SerializableField @FieldAlias("userAmsCheck")
    var userAmsCheck: QuerySignByUidResp? = null,
    @SerializableField @FieldAlias("sysConfig")
    var sysConfig: SysConfigResp? = null,

    ):BaseRespBean()
