/*
 * Holds two optional strings for Gson as a Serializable data class; both default to null, so an
 * omitted argument or an absent JSON key leaves them null.
 */
package com.hihonor.gamecenter.cloudgame.data

import java.io.Serializable

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

data class ExtraParameters(
    @Expose @SerializedName("activityVisibleStatus") val activityVisibleStatus: String? = null,
    @Expose @SerializedName("cloudGameSource") val cloudGameSource: String? = null
) : Serializable
