package com.hihonor.gamecenter.fallback.core.bean

import serialization.FieldAlias
import serialization.SerializableField

/**
 * Both fields are nullable and default to null. Check configContent before reading from it.
 */
data class LoginRealNameActivityConfig(
    @SerializableField
    @FieldAlias("configContent")
    var configContent: ConfigContent? = null,
    @SerializableField
    @FieldAlias("activityCode")
    var activityCode: String? = null
)
