/*
 * Holds one plugin system-configuration record, with each property mapped by Gson to the JSON key
 * of the same name. It covers float-layer settings, version and CPU targeting strings, and the
 * plugin file's checksum, size and download URLs; only the upgrade mode feeds any logic here.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

/**
 * Every property except upgradeMode has a default, so upgradeMode must always be passed when
 * calling this constructor.
 */
data class UnionPluginSysConfigValue(
    @Expose
    @SerializedName("floatLayerEnable")
    var floatLayerEnable: Boolean = false,
    @Expose
    @SerializedName("floatSideBarPosition")
    var floatSideBarPosition : Int = 0,
    @Expose
    @SerializedName("gamecenterInstallTipsFrequence")
    var gamecenterInstallTipsFrequence : Int = 0,
    @Expose
    @SerializedName("h5zipVersionCode")
    var h5zipVersionCode: String = "",
    @Expose
    @SerializedName("memo")
    var memo: String = "",
    @Expose
    @SerializedName("unionSdkVersionCodes")
    var unionSdkVersionCodes: String = "",
    @Expose
    @SerializedName("cpuTypes")
    var cpuTypes: String = "",
    @Expose
    @SerializedName("pluginVersionName")
    var pluginVersionName: String = "",
    @Expose
    @SerializedName("pluginVersionCode")
    var pluginVersionCode: String = "",
    @Expose
    @SerializedName("fileSha256")
    var fileSha256: String = "",
    @Expose
    @SerializedName("fileSize")
    var fileSize: String = "",
    @Expose
    @SerializedName("fileObsUrl")
    var fileObsUrl: String = "",
    @Expose
    @SerializedName("downUrl")
    var downUrl: String = "",
    @Expose
    @SerializedName("upgradeMode")
    var upgradeMode: Int,//2：强制
) {
    /**
     * Returns true only when upgradeMode equals 2; any other value, such as 0 or 1, gives false.
     */
    fun isForceUpdate() = upgradeMode == 2
}
