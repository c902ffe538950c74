package com.hihonor.gamecenter.fallback.core.bean

import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs
import serialization.FieldAlias
import serialization.SerializableField

/**
 * Each field is marked for serialization under its alias. The defaults (false, empty, 0) let it be
 * built with no arguments.
 */
data class SelfUpdateReq(
    @SerializableField
    @FieldAlias("isPrePublishRequest")
    var isPrePublishRequest:Boolean=false,

    @SerializableField
    @FieldAlias("marketId")
    var marketId:String="",

    @SerializableField
    @FieldAlias("packageName")
    var packageName:String="",

    @SerializableField
    @FieldAlias("versionCode")
    var versionCode:Int=0
):BaseReqs()
