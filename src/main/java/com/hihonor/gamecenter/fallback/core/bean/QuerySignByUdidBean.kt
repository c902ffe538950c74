/*
 * Gson-mapped reply that says whether the user accepted the agreement and whether a newer one
 * exists, with the update texts and the latest effective date.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

/**
 * Both update texts default to empty strings, so Kotlin-built instances never hold null there.
 */
data class QuerySignByUdidBean(
    // 用户是否同意了用户协议
    @Expose
    @SerializedName("hasUUIDAgreed")
    var hasUUIDAgreed: Boolean,


    // 用户协议是否有更新
    @Expose
    @SerializedName("hasUUIDAgreedLatest")
    var hasUUIDAgreedLatest: Boolean,

    // 用户协议更新内容
    @Expose
    @SerializedName("agreementUpdateContent")
    var agreementUpdateContent: String = "",

    // 隐私政策更新内容
    @Expose
    @SerializedName("privacyUpdateContent")
    var privacyUpdateContent: String = "",

    // 最新的用户协议生效日期
    @Expose
    @SerializedName("latestAgreementDate")
    var latestAgreementDate: String,

    )
