/*
 * Request body for a self-update check, holding the package name, version code, market id and a
 * pre-publish flag.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs
import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

/**
 * Defaults of false, empty and zero allow a no-argument instance whose var fields are filled in
 * later.
 */
data class SelfUpdateReq(
    @Expose
    @SerializedName("isPrePublishRequest")
    var isPrePublishRequest:Boolean=false,

    @Expose
    @SerializedName("marketId")
    var marketId:String="",

    @Expose
    @SerializedName("packageName")
    var packageName:String="",

    @Expose
    @SerializedName("versionCode")
    var versionCode:Int=0
):BaseReqs()
