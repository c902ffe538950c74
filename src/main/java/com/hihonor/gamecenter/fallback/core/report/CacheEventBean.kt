package com.hihonor.gamecenter.fallback.core.report

/**
 * 存储缓存数据的Bean
 *
 */
data class CacheEventBean(val eventId: String, val eventMap: LinkedHashMap<String, String>, val alsoReportToMaintenance: Boolean)
