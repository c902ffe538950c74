/*
 * One envelope per topic message: a numeric message code, a state, a header and a body that each
 * hold a JSON string rather than a nested object, plus optional private parameters.
 */
package com.hihonor.gamecenter.cloudgame.data

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

/**
 * 每个Topic的消息体结构体
 */
data class CloudGameMessage(
        //消息码
        @Expose
        @SerializedName("messageCode")
        val messageCode: Int,
        //消息码状态
        /**
         * 0- 响应成功
         * 1- 业务处理失败
         * 1- 请求业务字段
         */
        @Expose
        @SerializedName("state")
        val state: Int,
        //消息通用头字段
        @Expose
        @SerializedName("header")
        val businessHeader: String,
        //消息业务字段
        @Expose
        @SerializedName("body")
        val businessBody: String,
        //消息私有参数
        @Expose
        @SerializedName("businessParameters")
        val businessParameters: BusinessParameters? = null
) {
    /**
     * Values for the state field, which the converter fills from its messageCode argument.
     */
    companion object {
        const val SUCCESS_RESPONSE = 0
        const val FAILURE_RESPONSE = 1
        const val REQUEST = 1
    }
}
