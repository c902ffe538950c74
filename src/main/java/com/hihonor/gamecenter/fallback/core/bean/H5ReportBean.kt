/*
 * Report from an H5 page: an event id with its argument string and two flags, all required
 * constructor values.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.SerializedName

data class H5ReportBean(
    @SerializedName("args")
    val args: String,
    @SerializedName("eventId")
    val eventId: String,
    @SerializedName("isMaintenance")
    val isMaintenance: Boolean,
    @SerializedName("isTimely")
    val isTimely: Boolean
)
