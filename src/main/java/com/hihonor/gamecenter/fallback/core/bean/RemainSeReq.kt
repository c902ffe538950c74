package com.hihonor.gamecenter.fallback.core.bean

import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs
import serialization.FieldAlias
import serialization.SerializableField

/**
 * appId starts as an empty string, so the caller must set it.
 */
data class RemainSeReq(
    @SerializableField
    @FieldAlias("appId")
    var appId: String = ""
):BaseReqs()
