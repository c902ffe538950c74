package com.hihonor.gamecenter.fallback.core.bean.exit

import serialization.FieldAlias
import serialization.SerializableField

/**
 * Every field defaults to an empty string, so a bean built without arguments holds no nulls.
 */
data class ExitButtonBean(
    @SerializableField
    @FieldAlias("code")
    var code: String = "",
    @SerializableField
    @FieldAlias("text")
    var text: String = "",
    @SerializableField
    @FieldAlias("buttonColor")
    var buttonColor: String = "",
    @SerializableField
    @FieldAlias("textColor")
    var textColor: String = ""
)
