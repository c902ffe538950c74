package com.hihonor.gamecenter.fallback.core.bean

import serialization.FieldAlias
import serialization.SerializableField

/**
 * Unlike the UDID bean, update contents are nullable with no default; readers must handle null,
 * and callers must pass them explicitly.
 */
data class QuerySignByUidBean(
    // 用户是否同意了用户协议
    @SerializableField
    @FieldAlias("hasUIDAgreed")
    var hasUIDAgreed: Boolean,


    // 用户协议是否有更新
    @SerializableField
    @FieldAlias("hasUIDAgreedLatest")
    var hasUIDAgreedLatest: Boolean,

    // 用户协议更新内容
    @SerializableField
    @FieldAlias("agreementUpdateContent")
    var agreementUpdateContent: String?,

    // 隐私政策更新内容
    @SerializableField
    @FieldAlias("privacyUpdateContent")
    var privacyUpdateContent: String?,

    // 最新的用户协议生效日期
    @SerializableField
    @FieldAlias("latestAgreementDate")
    var latestAgreementDate: String,

    )
