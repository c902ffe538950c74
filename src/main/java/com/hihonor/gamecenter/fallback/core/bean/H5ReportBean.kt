package com.hihonor.gamecenter.fallback.core.bean

import serialization.FieldAlias

/**
 * Every field is non-null and has no default, so all four must be supplied.
 */
data class H5ReportBean(
    @FieldAlias("args")
    val args: String,
    @FieldAlias("eventId")
    val eventId: String,
    @FieldAlias("isMaintenance")
    val isMaintenance: Boolean,
    @FieldAlias("isTimely")
    val isTimely: Boolean
)
