/*
 * Holds the appId, cpId and packageName strings as a Serializable data class; all three are
 * required, and @Expose keeps them in Gson output when Gson is set to skip fields that are not
 * exposed.
 */
package com.hihonor.gamecenter.cloudgame.data

import java.io.Serializable

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

data class IAPHeader(
    @Expose @SerializedName("appId") val appId: String,
    @Expose @SerializedName("cpId") val cpId: String, // CP id
    @Expose @SerializedName("packageName") val packageName: String, // 包名
) : Serializable
