package com.hihonor.gamecenter.fallback.core.bean

import serialization.FieldAlias
import serialization.SerializableField

/**
 * Update contents default to non-null empty strings, so readers need no null check;
 * latestAgreementDate has no default and must be supplied.
 */
data class QuerySignByUdidBean(
    // 用户是否同意了用户协议
    @SerializableField
    @FieldAlias("hasUUIDAgreed")
    var hasUUIDAgreed: Boolean,


    // 用户协议是否有更新
    @SerializableField
    @FieldAlias("hasUUIDAgreedLatest")
    var hasUUIDAgreedLatest: Boolean,

    // 用户协议更新内容
    @SerializableField
    @FieldAlias("agreementUpdateContent")
    var agreementUpdateContent: String = "",

    // 隐私政策更新内容
    @SerializableField
    @FieldAlias("privacyUpdateContent")
    var privacyUpdateContent: String = "",

    // 最新的用户协议生效日期
    @SerializableField
    @FieldAlias("latestAgreementDate")
    var latestAgreementDate: String,

    )
