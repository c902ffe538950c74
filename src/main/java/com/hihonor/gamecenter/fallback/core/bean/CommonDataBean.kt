package com.hihonor.gamecenter.fallback.core.bean

import serialization.FieldAlias
import serialization.SerializableField

/**
 * Response with a single id. It stays null when the payload has no "id", so callers must
 * null-check it.
 */
data class CommonDataBean (
    @SerializableField @FieldAlias("id")    var id     : String? = null
) : BaseRespBean()
