package com.hihonor.gamecenter.fallback.core.bean

import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs
import serialization.FieldAlias
import serialization.SerializableField

/**
 * Unlike the response beans, both fields are non-null, so an unset field holds "" rather than
 * null.
 */
data class GetLoginOutReq(
    /**
     * 第三方应用标识
     */
    @SerializableField
    @FieldAlias("appId")
    var appId: String = "",
    /**
     * 操作流水号
     */
    @SerializableField
    @FieldAlias("trackingStr")
    var trackingStr: String = ""
) : BaseReqs()
