/*
 * Same shape as the UDID reply, but keyed by hasUIDAgreed and hasUIDAgreedLatest.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

/**
 * Unlike the UDID reply, the update texts here are nullable with no default, so readers must
 * handle null.
 */
data class QuerySignByUidBean(
    // 用户是否同意了用户协议
    @Expose
    @SerializedName("hasUIDAgreed")
    var hasUIDAgreed: Boolean,


    // 用户协议是否有更新
    @Expose
    @SerializedName("hasUIDAgreedLatest")
    var hasUIDAgreedLatest: Boolean,

    // 用户协议更新内容
    @Expose
    @SerializedName("agreementUpdateContent")
    var agreementUpdateContent: String?,

    // 隐私政策更新内容
    @Expose
    @SerializedName("privacyUpdateContent")
    var privacyUpdateContent: String?,

    // 最新的用户协议生效日期
    @Expose
    @SerializedName("latestAgreementDate")
    var latestAgreementDate: String,

    )
