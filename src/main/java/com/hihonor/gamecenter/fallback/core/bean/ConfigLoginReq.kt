/*
 * Holds five Gson-mapped fields on top of BaseReqs: two strings defaulting to empty and three Ints
 * defaulting to zero. Fields left unset are still written out by Gson as "" or 0, not dropped.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs
import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

data class ConfigLoginReq(
    @Expose @SerializedName("amsPackageName")
    var amsPackageName:String = "",
    @Expose @SerializedName("appVersionCode")
    var appVersionCode:Int = 0,
    @Expose @SerializedName("realNameAuthMode")
    var realNameAuthMode:Int = 0,
    @Expose @SerializedName("scene")
    var scene:Int = 0,
    @Expose @SerializedName("trackingStr")
    var trackingStr:String = ""
): BaseReqs()
