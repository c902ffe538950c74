/*
 * Holds terminal and device fields for requests, and @Expose with @SerializedName gives Gson short
 * JSON keys such as chId and pName. toString builds a second JSON form by hand: it uses the same
 * keys nested under tInfo, but leaves out openId, accessToken and deviceInfo.
 */
package com.hihonor.gamecenter.fallback.core.bean.beanBase

import org.json.JSONException
import org.json.JSONObject
import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

class TerminalInfos {

    @Expose
    @SerializedName("openId")
    var openid: String? = null

    @Expose
    @SerializedName("accessToken")
    var accessToken: String? = null

    @Expose
    @SerializedName("randomId")
    @get:JvmName("isRandomId")
    var randomId: String? = null

    @Expose
    @SerializedName("chId")
    var channelId: String? = null

    @Expose
    @SerializedName("pName")
    var packageName: String? = null

    @Expose
    @SerializedName("apkVer")
    var apkVersion: Int = 0

    @Expose
    @SerializedName("apkVerName")
    var apkVerName: String? = null

    /**
     * SenderDataProviders never sets this, so it stays 0 in terminal infos built there.
     */
    @Expose
    @SerializedName("netType")
    var networkType: Byte = 0

    @Expose
    @SerializedName("hman")
    var hsman: String? = null

    @Expose
    @SerializedName("htype")
    var hstype: String? = null

    @Expose
    @SerializedName("osVer")
    var osVer: String? = null

    @Expose
    @SerializedName("deviceInfo")
    var deviceInfo: String? = null

    @Expose
    @SerializedName("oaid")
    var oaid: String? = null

    @Expose
    @SerializedName("aid")
    var aid: String? = null

    @Expose
    @SerializedName("language")
    var language: String? = null

    @Expose
    @SerializedName("isDark")
    var isDark: Boolean = false

    fun TerminalInfo() {}

    override fun toString(): String {
        val terminalInfosData = JSONObject()
        val body = JSONObject()
        // Any JSONException while building turns the whole result into an empty string.
        return try {
            // org.json drops a key whose value is null, so unset string fields such as language
            // are missing from the output instead of being written as null.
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
