package com.hihonor.gamecenter.fallback.core.bean

import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs
import serialization.FieldAlias
import serialization.SerializableField

/**
 * Carries both uuid and udid, each under its own alias. Every field defaults to an empty string.
 */
data class UdidReq(
    @SerializableField
    @FieldAlias("uuid")
    var uuid:String="",

    @SerializableField
    @FieldAlias("udid")
    var udid:String="",

    @SerializableField
    @FieldAlias("country")
    var country:String="",

    @SerializableField
    @FieldAlias("packageName")
    var packageName:String=""
):BaseReqs()
