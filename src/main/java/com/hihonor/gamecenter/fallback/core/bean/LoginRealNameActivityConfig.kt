/*
 * Settings for a real-name activity shown at login: an activity code and a nested ConfigContent,
 * both nullable and null by default.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

data class LoginRealNameActivityConfig(
    @Expose
    @SerializedName("configContent")
    var configContent: ConfigContent? = null,
    @Expose
    @SerializedName("activityCode")
    var activityCode: String? = null
)
