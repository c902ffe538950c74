package com.hihonor.gamecenter.fallback.core.bean

import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs
import serialization.FieldAlias
import serialization.SerializableField

/**
 * Request carrying only an id. It defaults to null when the caller does not set it.
 */
data class CommonDataReq (
    @SerializableField @FieldAlias("id")    var id     : String? = null
) : BaseReqs()
