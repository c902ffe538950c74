package com.hihonor.gamecenter.cloudgame.data

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

/**
 * 私有业务参数集合
 */
data class BusinessParameters(
        //用户 ID（用于识别用户）
        @Expose
        @SerializedName("openid")
        val openid: String? = null,
        //接口临时票据
        @Expose
        @SerializedName("token")
        val token: String? = null,
        @Expose
        @SerializedName("unionId")
        val unionId: String? = null,
        @Expose
        @SerializedName("sessionId")
        val sessionId: String? = null,
        //客户端包名
        @Expose
        @SerializedName("clientPackageName")
        val clientPackageName: String? = null,
        //客户端版本名
        @Expose
        @SerializedName("clientVersionName")
        val clientVersionName: String? = null,
        //客户端版本号
        @Expose
        @SerializedName("clientVersionCode")
        val clientVersionCode: String? = null,
        //消息 ID
        @Expose
        @SerializedName("messageId")
        val messageId: String? = null,

        )
