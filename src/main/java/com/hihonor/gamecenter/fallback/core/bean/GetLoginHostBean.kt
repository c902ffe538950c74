package com.hihonor.gamecenter.fallback.core.bean

import serialization.FieldAlias
import serialization.SerializableField

/**
 * 第三方应用登录出参
 */
data class GetLoginHostBean(
    @SerializableField
    @FieldAlias("data")
    var data: GetLoginHostInfo? = null
): BaseRespBean(){
    /**
     * All parameters have defaults, so the class can be built with no arguments. An unset value is
     * null for the strings and nested objects, but false for firstLogin and 0 for
     * realNameAuthMode.
     */
    data class GetLoginHostInfo (
        /**
         * 第三方应用标识
         */
        @SerializableField
        @FieldAlias("appId")
        var appId: String? = null,
        /**
         * 用户当前国家码
         */
        @SerializableField
        @FieldAlias("country")
        var country: String? = null,

        /**
         * 用户账号
         */
        @SerializableField
        @FieldAlias("userAccount")
        var userAccount: String? = null,
        /**
         * 用户账号名
         */
        @SerializableField
        @FieldAlias("displayName")
        var displayName: String? = null,
        /**
         * 用户头像地址
         */
        @SerializableField
        @FieldAlias("headPictureURL")
        var headPictureURL: String? = null,
        /**
         * 用户Token
         */
        @SerializableField
        @FieldAlias("unionToken")
        var unionToken: GetUnionToken? = null,
        /**
         * 用户实名制信息
         */
        @SerializableField
        @FieldAlias("realInfo")
        var realInfo: GetRelInfo? = null,
        /**
         * 用户首次登录标识
         */
        @SerializableField
        @FieldAlias("firstLogin")
        var firstLogin: Boolean? = false,
        /**
         * 用户实名模式
         */
        @SerializableField
        @FieldAlias("realNameAuthMode")
        var realNameAuthMode: Int? = 0,
    )
    /**
     * Both flags start as false rather than null. An instance built without values therefore reads
     * as not real-named and not adult. The types stay nullable, so a check still has to handle
     * null.
     */
    data class GetRelInfo (
        /**
         * 用户是否实名
         */
        @SerializableField
        @FieldAlias("hasRealName")
        var hasRealName: Boolean? = false,
        /**
         * 是否成年
         */
        @SerializableField
        @FieldAlias("isAdult")
        var isAdult: Boolean? = false,
    )
    /**
     * The Int literal 0 is typed as Long here, so an unset expireTimeout holds 0L, not null.
     */
    data class GetUnionToken (
        /**
         * 用户openId
         */
        @SerializableField
        @FieldAlias("openId")
        var openId: String? = null,
        /**
         * 用户Token
         */
        @SerializableField
        @FieldAlias("token")
        var token: String? = null,
        /**
         * 用户unionId
         */
        @SerializableField
        @FieldAlias("unionId")
        var unionId: String? = null,
        /**
         * 用户过期时间
         */
        @SerializableField
        @FieldAlias("expireTimeout")
        var expireTimeout: Long? = 0,
    )
}
