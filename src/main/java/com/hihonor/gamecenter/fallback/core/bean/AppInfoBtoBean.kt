package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

/**
 * Every field has a default, so a bean built with no arguments holds zeros, empty strings and
 * false. The akpSign alias must match its serialized key exactly. iconUrl defaults to null but
 * appStoreUpdateDeepLink defaults to an empty string, though both are nullable. So callers should
 * check both null and empty.
 */
data class AppInfoBtoBean (
    @Expose
    @SerializedName("apkId")
    /**
     * The identifier of the App
     */
    val apkId: Long = 0,
    @Expose
    @SerializedName("apkName")
    /**
     * The name of the App
     */
    val apkName: String = "",
    @Expose
    @SerializedName("apkUrl")
    /**
     * The download address of the App
     */
    val apkUrl: String = "",
    @Expose
    @SerializedName("md5")
    /**
     * The MD5 checksum of the App
     */
    val md5: String = "",
    @Expose
    @SerializedName("iconUrl")
    /**
     * The App icon address
     */
    val iconUrl: String? = null,
    @Expose
    @SerializedName("hot")
    /**
     * The hot degree
     */
    val hot: Long = 0,
    @Expose
    @SerializedName("packageName")
    /**
     * The package name of the App
     */
    val packageName: String = "",
    @Expose
    @SerializedName("versionCode")
    /**
     * The version code of the App
     */
    val versionCode: Long = 0,
    @Expose
    @SerializedName("akpSign")
    /**
     * The signature information of the App
     */
    val akpSign: String = "",
    @Expose
    @SerializedName("forceUpdate")
    /**
     * Whether to upgrade the App forcibly
     */
    val forceUpdate: Boolean = false,
    @Expose
    @SerializedName("updateDescription")
    /**
     * Description of the App version update
     */
    val updateDescription: String = "",
    @Expose
    @SerializedName("versionName")
    /**
     * The version name of the App
     */
    val versionName: String = "",
    @Expose
    @SerializedName("apkSize")
    /**
     * The App package size
     */
    val apkSize: Long = 0,
    @Expose
    @SerializedName("appStoreUpdateDeepLink")
    /**
     * The app store update deep link address
     */
    var appStoreUpdateDeepLink: String? = ""
)
