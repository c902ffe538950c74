package com.hihonor.gamecenter.fallback.core.bean

import serialization.FieldAlias
import serialization.SerializableField

/**
 * A bean built without arguments reads as grantPrizeResult 0 with empty tips.
 */
data class RealNameActivityBean (
    @SerializableField
    @FieldAlias("grantPrizeResult")
    var grantPrizeResult: Int=0,

    @SerializableField
    @FieldAlias("tips")
    var tips: String ="")
