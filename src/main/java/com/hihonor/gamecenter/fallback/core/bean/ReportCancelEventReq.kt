package com.hihonor.gamecenter.fallback.core.bean

import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs
import serialization.FieldAlias
import serialization.SerializableField

/**
 * eventCode starts as an empty string, so the caller must set it.
 */
data class ReportCancelEventReq(
    @SerializableField
    @FieldAlias("eventCode")
    var eventCode: String = ""
):BaseReqs()
