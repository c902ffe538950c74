package com.hihonor.gamecenter.fallback.core.bean

import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs
import serialization.FieldAlias
import serialization.SerializableField

/**
 * 获取配置信息 请求
 */
data class ConfigReq(
    /***
     * Ams包名 amsPackageName
     */
    @SerializableField
    @FieldAlias("amsPackageName")
    var amsPackageName: String = "",
    /***
     * 版本号 appVersionCode
     */
    @SerializableField
    @FieldAlias("appVersionCode")
    var appVersionCode: Int = 0
): BaseReqs()
