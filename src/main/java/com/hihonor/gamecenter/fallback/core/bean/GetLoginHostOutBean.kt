/*
 * Wraps a login-state reply: the BaseRespBean fields plus an optional data object.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

/**
 * 第三方应用登录出参
 */
data class GetLoginHostOutBean(
    var data: GetLoginHostOutInfo? = null
): BaseRespBean(){
    /**
     * Holds the single isLogin flag, which defaults to false.
     */
    data class GetLoginHostOutInfo (
        /**
         * 用户登录状态
         */
        @Expose
        @SerializedName("isLogin")
        var isLogin: Boolean? = false,

        )
}
