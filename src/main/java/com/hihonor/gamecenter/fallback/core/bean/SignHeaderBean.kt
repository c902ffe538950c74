/*
 * Holds a timestamp and a trace id under the JSON keys x-ra-timestamp and x-ra-traceid, both
 * nullable.
 */
package com.hihonor.gamecenter.fallback.core.bean

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class SignHeaderBean(
    @SerializedName("x-ra-timestamp")
    var timestamp: String? = "",
    @SerializedName("x-ra-traceid")
    var traceId: String? = "",
) : Serializable
