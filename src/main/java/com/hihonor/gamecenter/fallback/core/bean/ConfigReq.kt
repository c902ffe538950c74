package com.hihonor.gamecenter.fallback.core.bean

import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs
import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

/**
 * 获取配置信息 请求
 */
data class ConfigReq(
    /***
     * Ams包名 amsPackageName
     */
    @Expose
    @SerializedName("amsPackageName")
    var amsPackageName: String = "",
    /***
     * 版本号 appVersionCode
     */
    @Expose
    @SerializedName("appVersionCode")
    var appVersionCode: Int = 0
): BaseReqs()
