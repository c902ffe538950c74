package com.hihonor.gamecenter.fallback.core.bean

import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs
import serialization.FieldAlias
import serialization.SerializableField

/**
 * Both fields default to empty strings rather than null.
 */
data class GetRealNameReq(
    @SerializableField
    @FieldAlias("idNumber")
    var idNumber: String = "",
    @SerializableField
    @FieldAlias("realName")
    var realName: String = "",
) : BaseReqs()
