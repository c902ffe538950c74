package com.hihonor.gamecenter.cloudgame.data

import serialization.FieldAlias
import serialization.SerializableField

/**
 * 私有业务参数集合
 */
data class BusinessParameters(
        //用户 ID（用于识别用户）
        @SerializableField
        @FieldAlias("openid")
        val openid: String? = null,
        //接口临时票据
        @SerializableField
        @FieldAlias("token")
        val token: String? = null,
        @SerializableField
        @FieldAlias("unionId")
        val unionId: String? = null,
        @SerializableField
        @FieldAlias("sessionId")
        val sessionId: String? = null,
        //客户端包名
        @SerializableField
        @FieldAlias("clientPackageName")
        val clientPackageName: String? = null,
        //客户端版本名
        @SerializableField
        @FieldAlias("clientVersionName")
        val clientVersionName: String? = null,
        //客户端版本号
        @SerializableField
        @FieldAlias("clientVersionCode")
        val clientVersionCode: String? = null,
        //消息 ID
        @SerializableField
        @FieldAlias("messageId")
        val messageId: String? = null,

        )
