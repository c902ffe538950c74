package com.hihonor.gamecenter.fallback.core.bean.beanBase

import org.json.JSONException
import org.json.JSONObject
import serialization.FieldAlias
import serialization.SerializableField

class TerminalInfos {

    @SerializableField
    @FieldAlias("openId")
    var openid: String? = null

    @SerializableField
    @FieldAlias("accessToken")
    var accessToken: String? = null

    /**
     * The getter's JVM name is isRandomId, so Java callers and reflection see that name instead of
     * getRandomId.
     */
    @SerializableField
    @FieldAlias("randomId")
    @get:JvmName("isRandomId")
    var randomId: String? = null

    @SerializableField
    @FieldAlias("chId")
    var channelId: String? = null

    @SerializableField
    @FieldAlias("pName")
    var packageName: String? = null

    @SerializableField
    @FieldAlias("apkVer")
    var apkVersion: Int = 0

    @SerializableField
    @FieldAlias("apkVerName")
    var apkVerName: String? = null

    /**
     * createTerminalInfo never sets this, so it stays 0 unless a caller assigns it.
     */
    @SerializableField
    @FieldAlias("netType")
    var networkType: Byte = 0

    @SerializableField
    @FieldAlias("hman")
    var hsman: String? = null

    @SerializableField
    @FieldAlias("htype")
    var hstype: String? = null

    @SerializableField
    @FieldAlias("osVer")
    var osVer: String? = null

    @SerializableField
    @FieldAlias("deviceInfo")
    var deviceInfo: String? = null

    @SerializableField
    @FieldAlias("oaid")
    var oaid: String? = null

    @SerializableField
    @FieldAlias("aid")
    var aid: String? = null

    @SerializableField
    @FieldAlias("language")
    var language: String? = null

    @SerializableField
    @FieldAlias("isDark")
    var isDark: Boolean = false

    fun TerminalInfo() {}

    /**
     * Produces {"tInfo": {...}} using the alias keys, but leaves out openId, accessToken and
     * deviceInfo. Returns an empty string if building the JSON throws.
     */
    override fun toString(): String {
        val terminalInfosData = JSONObject()
        val body = JSONObject()
        return try {
            // JSONObject.put with a null value drops the key, so unset string fields are absent
            // rather than null.
            terminalInfosData.apply {
                put("hman", hsman)
                put("htype", hstype)
                put("netType", networkType)
                put("chId", channelId)
                put("osVer", osVer)
                put("apkVer", apkVersion)
                put("pName", packageName)
                put("apkVerName", apkVerName)
                put("language", language)
                put("isDark", isDark)
                put("randomId", randomId)
                put("oaid", oaid)
                put("aid", aid)
            }
            body.put("tInfo", terminalInfosData)
            body.toString()
        } catch (e: JSONException) {
            ""
        }

    }
}
