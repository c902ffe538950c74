package com.hihonor.gamecenter.fallback.core.bean

import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs
import serialization.FieldAlias
import serialization.SerializableField

/**
 * Every field has a non-null default. Strings start empty, and realNameAuthMode and scene start at
 * zero, so a no-argument instance is complete.
 */
data class LoginDataReq(
    @SerializableField
    @FieldAlias("amsPackageName")
    var amsPackageName: String = "",
    @SerializableField
    @FieldAlias("appId")
    var appId: String = "",
    @SerializableField
    @FieldAlias("oauthCode")
    var oauthCode: String = "",
    @SerializableField
    @FieldAlias("realNameAuthMode")
    var realNameAuthMode: Int = 0,
    @SerializableField
    @FieldAlias("scene")
    var scene: Int = 0,
    @SerializableField
    @FieldAlias("trackingStr")
    var trackingStr: String = "",
) : BaseReqs()
