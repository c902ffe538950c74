package com.hihonor.gamecenter.fallback.core.bean

import java.util.ArrayList

import serialization.FieldAlias
import serialization.SerializableField

/**
 * Only shieldLogic carries serialization annotations; announcements is declared without them.
 */
data class AnnouncementsConfig(
    @FieldAlias("shieldLogic")
    @SerializableField
    var shieldLogic: Int,
    var announcements: ArrayList<UnionAnnouncements>
)
