package com.hihonor.gamecenter.fallback.core.bean

import java.util.ArrayList

import serialization.FieldAlias
import serialization.SerializableField

/**
 * Only shieldLogic carries serialization annotations; unionActivities is declared without them.
 */
data class ActivitiesConfig(
    @FieldAlias("shieldLogic")
    @SerializableField
    var shieldLogic: Int,
    var unionActivities: ArrayList<UnionActivities>
)
