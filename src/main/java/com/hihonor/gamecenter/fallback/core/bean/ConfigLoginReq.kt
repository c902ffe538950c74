package com.hihonor.gamecenter.fallback.core.bean

import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs
import serialization.FieldAlias
import serialization.SerializableField

/**
 * Every field is non-null. A field left unset holds an empty string or 0 rather than null.
 */
data class ConfigLoginReq(
    @SerializableField @FieldAlias("amsPackageName")
    var amsPackageName:String = "",
    @SerializableField @FieldAlias("appVersionCode")
    var appVersionCode:Int = 0,
    @SerializableField @FieldAlias("realNameAuthMode")
    var realNameAuthMode:Int = 0,
    @SerializableField @FieldAlias("scene")
    var scene:Int = 0,
    @SerializableField @FieldAlias("trackingStr")
    var trackingStr:String = ""
): BaseReqs()
