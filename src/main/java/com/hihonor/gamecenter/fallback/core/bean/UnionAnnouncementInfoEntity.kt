/*
 * Holds one union announcement record, scoped by package and country, with no limit or count
 * fields.
 */
package com.hihonor.gamecenter.fallback.core.bean

/**
 * autoGrowthId cannot be reassigned, and endTime is nullable though it defaults to 0.
 */
data class UnionAnnouncementInfoEntity(
    val autoGrowthId: Int = 0,
    var id: String = "",
    var shieldLogic: Int = -1,
    var lastCheckDay: String = "",
    var gamePackageName: String = "",
    var countryCode: String = "",
    var endTime: Long? = 0,
)
