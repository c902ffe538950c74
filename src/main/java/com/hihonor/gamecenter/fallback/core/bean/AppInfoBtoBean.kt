package com.hihonor.gamecenter.fallback.core.bean

import serialization.FieldAlias
import serialization.SerializableField

/**
 * Every field has a default, so a bean built with no arguments holds zeros, empty strings and
 * false. The akpSign alias must match its serialized key exactly. iconUrl defaults to null but
 * appStoreUpdateDeepLink defaults to an empty string, though both are nullable. So callers should
 * check both null and empty.
 */
data class AppInfoBtoBean (
    @SerializableField
    @FieldAlias("apkId")
    /**
     * The identifier of the App
     */
    val apkId: Long = 0,
    @SerializableField
    @FieldAlias("apkName")
    /**
     * The name of the App
     */
    val apkName: String = "",
    @SerializableField
    @FieldAlias("apkUrl")
    /**
     * The download address of the App
     */
    val apkUrl: String = "",
    @SerializableField
    @FieldAlias("md5")
    /**
     * The MD5 checksum of the App
     */
    val md5: String = "",
    @SerializableField
    @FieldAlias("iconUrl")
    /**
     * The App icon address
     */
    val iconUrl: String? = null,
    @SerializableField
    @FieldAlias("hot")
    /**
     * The hot degree
     */
    val hot: Long = 0,
    @SerializableField
    @FieldAlias("packageName")
    /**
     * The package name of the App
     */
    val packageName: String = "",
    @SerializableField
    @FieldAlias("versionCode")
    /**
     * The version code of the App
     */
    val versionCode: Long = 0,
    @SerializableField
    @FieldAlias("akpSign")
    /**
     * The signature information of the App
     */
    val akpSign: String = "",
    @SerializableField
    @FieldAlias("forceUpdate")
    /**
     * Whether to upgrade the App forcibly
     */
    val forceUpdate: Boolean = false,
    @SerializableField
    @FieldAlias("updateDescription")
    /**
     * Description of the App version update
     */
    val updateDescription: String = "",
    @SerializableField
    @FieldAlias("versionName")
    /**
     * The version name of the App
     */
    val versionName: String = "",
    @SerializableField
    @FieldAlias("apkSize")
    /**
     * The App package size
     */
    val apkSize: Long = 0,
    @SerializableField
    @FieldAlias("appStoreUpdateDeepLink")
    /**
     * The app store update deep link address
     */
    var appStoreUpdateDeepLink: String? = ""
)
