package com.hihonor.gamecenter.fallback.core.bean

import serialization.FieldAlias
import serialization.SerializableField

/**
 * data defaults to null, and hasRealName and isAdult are nullable although they default to false.
 * Callers must handle null as well as false.
 */
data class GetRealNameBeans(
    @SerializableField
    @FieldAlias("data")
    var data: GetRelInfo? = null,
) : BaseRespBean() {
    data class GetRelInfo(
        @SerializableField
        @FieldAlias("hasRealName")
        var hasRealName: Boolean? = false,

        @SerializableField
        @FieldAlias("isAdult")
        var isAdult: Boolean? = false,
        @SerializableField
        @FieldAlias("realActivityRet")
        var realActivityRet: RealNameActivityBean? = null,
    )
}
