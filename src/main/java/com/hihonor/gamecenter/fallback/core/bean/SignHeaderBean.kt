package com.hihonor.gamecenter.fallback.core.bean

import java.io.Serializable
import serialization.FieldAlias

data class SignHeaderBean(
    @FieldAlias("x-ra-timestamp")
    var timestamp: String? = "",
    @FieldAlias("x-ra-traceid")
    var traceId: String? = "",
) : Serializable
