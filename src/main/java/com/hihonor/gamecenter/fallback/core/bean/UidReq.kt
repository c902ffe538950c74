package com.hihonor.gamecenter.fallback.core.bean

import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs
import serialization.FieldAlias
import serialization.SerializableField

/**
 * Same shape as UdidReq, but with uid alone. Unset fields stay empty strings.
 */
data class UidReq(
    @SerializableField
    @FieldAlias("uid")
    var uid: String = "",

    @SerializableField
    @FieldAlias("country")
    var country: String = "",

    @SerializableField
    @FieldAlias("packageName")
    var packageName: String = ""
): BaseReqs()
