/*
 * Holds one union activity record: total and daily limits beside total and daily shown counts,
 * plus last check and show days.
 */
package com.hihonor.gamecenter.fallback.core.bean

/**
 * Every field has a default, with shieldLogic at -1, so a no-argument instance can be built.
 */
data class UnionActivityInfoEntity(
    var autoGrowthId: Int = 0,
    var id: String = "",
    var shieldLogic: Int = -1,
    var lastCheckDay: String = "",
    var gamePackageName: String = "",
    var openId: String = "",
    var countryCode: String = "",
    var totalLimit: Int = 0,
    var dailyLimit: Int = 0,
    var endTime: Long = 0,
    var lastShowDay: String = "",
    var totalTimes: Int = 0,
    var dailyTimes: Int = 0,
)
