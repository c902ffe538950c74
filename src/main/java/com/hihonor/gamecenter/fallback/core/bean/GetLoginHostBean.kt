/*
 * Holds the parsed reply to a third-party app login: the fields inherited from BaseRespBean plus
 * an optional data object with the user's app ID, country, account, display name, avatar address,
 * first-login flag and real-name mode. Token details and real-name results sit in two nested
 * classes that this object refers to. A reader goes from data to unionToken or realInfo and must
 * check each step for null, because every property here is nullable.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

/**
 * 第三方应用登录出参
 */
data class GetLoginHostBean(
    @Expose
    @SerializedName("data")
    var data: GetLoginHostInfo? = null
): BaseRespBean(){
    /**
     * Login payload whose properties map to JSON keys of the same name; firstLogin and
     * realNameAuthMode start at false and 0 instead of null when the object is built without
     * arguments.
     */
    data class GetLoginHostInfo (
        /**
         * 第三方应用标识
         */
        @Expose
        @SerializedName("appId")
        var appId: String? = null,
        /**
         * 用户当前国家码
         */
        @Expose
        @SerializedName("country")
        var country: String? = null,

        /**
         * 用户账号
         */
        @Expose
        @SerializedName("userAccount")
        var userAccount: String? = null,
        /**
         * 用户账号名
         */
        @Expose
        @SerializedName("displayName")
        var displayName: String? = null,
        /**
         * 用户头像地址
         */
        @Expose
        @SerializedName("headPictureURL")
        var headPictureURL: String? = null,
        /**
         * 用户Token
         */
        @Expose
        @SerializedName("unionToken")
        var unionToken: GetUnionToken? = null,
        /**
         * 用户实名制信息
         */
        @Expose
        @SerializedName("realInfo")
        var realInfo: GetRelInfo? = null,
        /**
         * 用户首次登录标识
         */
        @Expose
        @SerializedName("firstLogin")
        var firstLogin: Boolean? = false,
        /**
         * 用户实名模式
         */
        @Expose
        @SerializedName("realNameAuthMode")
        var realNameAuthMode: Int? = 0,
    )
    /**
     * Real-name result; an instance built without arguments reads as neither verified nor adult,
     * since both flags default to false.
     */
    data class GetRelInfo (
        /**
         * 用户是否实名
         */
        @Expose
        @SerializedName("hasRealName")
        var hasRealName: Boolean? = false,
        /**
         * 是否成年
         */
        @Expose
        @SerializedName("isAdult")
        var isAdult: Boolean? = false,
    )
    /**
     * Token set for the logged-in user, with expireTimeout stored as a Long that defaults to 0.
     */
    data class GetUnionToken (
        /**
         * 用户openId
         */
        @Expose
        @SerializedName("openId")
        var openId: String? = null,
        /**
         * 用户Token
         */
        @Expose
        @SerializedName("token")
        var token: String? = null,
        /**
         * 用户unionId
         */
        @Expose
        @SerializedName("unionId")
        var unionId: String? = null,
        /**
         * 用户过期时间
         */
        @Expose
        @SerializedName("expireTimeout")
        var expireTimeout: Long? = 0,
    )
}
