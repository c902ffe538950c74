/*
 * Request body for the quick-pay VIP hint that adds an order number and a sandbox flag to
 * BaseReqs.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs
import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

/**
 * payOrderNo defaults to "" and iapSandbox to false, yet iapSandbox may still be set to null.
 */
data class QuickPayVipHintReq(
    // 订单标识
    @Expose
    @SerializedName("payOrderNo")
    var payOrderNo: String = "",

    // 是否是沙箱环境
    @Expose
    @SerializedName("iapSandbox")
    var iapSandbox: Boolean? = false
) : BaseReqs(){
}
