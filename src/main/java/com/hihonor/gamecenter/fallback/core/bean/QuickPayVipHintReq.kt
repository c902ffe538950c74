package com.hihonor.gamecenter.fallback.core.bean

import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs
import serialization.FieldAlias
import serialization.SerializableField

/**
 * iapSandbox defaults to false but is nullable, so null must be handled apart from false.
 */
data class QuickPayVipHintReq(
    // 订单标识
    @SerializableField
    @FieldAlias("payOrderNo")
    var payOrderNo: String = "",

    // 是否是沙箱环境
    @SerializableField
    @FieldAlias("iapSandbox")
    var iapSandbox: Boolean? = false
) : BaseReqs(){
}
