/*
 * Maps four JSON keys of matching names: two tip strings that default to empty, and two nullable
 * image URLs.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and any key absent from the
 * JSON keeps "" or null.
 */
data class ConfigContent (
    @Expose @SerializedName("cancelLoginTips")
    var cancelLoginTips: String = "",
    @Expose @SerializedName("cancelRealauthTips")
    var cancelRealauthTips: String = "",
    @Expose @SerializedName("imageUrl")
    var imageUrl: String? = null,
    @Expose @SerializedName("horizonImageURL")
    var horizonImageURL: String? = null
)
