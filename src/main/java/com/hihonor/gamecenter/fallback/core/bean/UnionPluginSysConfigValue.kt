package com.hihonor.gamecenter.fallback.core.bean

import serialization.FieldAlias
import serialization.SerializableField

/**
 * Every field except upgradeMode has a default, so upgradeMode must always be supplied when
 * constructing this directly. Each alias repeats the property name.
 */
data class UnionPluginSysConfigValue(
    @SerializableField
    @FieldAlias("floatLayerEnable")
    var floatLayerEnable: Boolean = false,
    @SerializableField
    @FieldAlias("floatSideBarPosition")
    var floatSideBarPosition : Int = 0,
    @SerializableField
    @FieldAlias("gamecenterInstallTipsFrequence")
    var gamecenterInstallTipsFrequence : Int = 0,
    @SerializableField
    @FieldAlias("h5zipVersionCode")
    var h5zipVersionCode: String = "",
    @SerializableField
    @FieldAlias("memo")
    var memo: String = "",
    @SerializableField
    @FieldAlias("unionSdkVersionCodes")
    var unionSdkVersionCodes: String = "",
    @SerializableField
    @FieldAlias("cpuTypes")
    var cpuTypes: String = "",
    @SerializableField
    @FieldAlias("pluginVersionName")
    var pluginVersionName: String = "",
    @SerializableField
    @FieldAlias("pluginVersionCode")
    var pluginVersionCode: String = "",
    @SerializableField
    @FieldAlias("fileSha256")
    var fileSha256: String = "",
    @SerializableField
    @FieldAlias("fileSize")
    var fileSize: String = "",
    @SerializableField
    @FieldAlias("fileObsUrl")
    var fileObsUrl: String = "",
    @SerializableField
    @FieldAlias("downUrl")
    var downUrl: String = "",
    @SerializableField
    @FieldAlias("upgradeMode")
    var upgradeMode: Int,//2：强制
) {
    /**
     * Only upgradeMode 2 counts as a forced upgrade; any other value returns false.
     */
    fun isForceUpdate() = upgradeMode == 2
}
