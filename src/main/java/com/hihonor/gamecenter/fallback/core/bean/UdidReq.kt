/*
 * Request body sending uuid, udid, country and package name, each under a JSON key equal to its
 * property name.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs
import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

/**
 * Every field starts as an empty string, so callers set only the ones they have.
 */
data class UdidReq(
    @Expose
    @SerializedName("uuid")
    var uuid:String="",

    @Expose
    @SerializedName("udid")
    var udid:String="",

    @Expose
    @SerializedName("country")
    var country:String="",

    @Expose
    @SerializedName("packageName")
    var packageName:String=""
):BaseReqs()
