/*
 * Carries identity, session and client and SDK version strings as a Serializable data class whose
 * property names match the JSON keys that Gson reads and writes through @SerializedName.
 */
package com.hihonor.gamecenter.cloudgame.data

import java.io.Serializable

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

/**
 * Every field is a required non-null String with no default, so Kotlin callers must supply all
 * nine; the version codes are kept as strings.
 */
data class GameHeader(
    @Expose @SerializedName("openid") val openid: String,
    @Expose @SerializedName("token") val token: String,
    @Expose @SerializedName("unionId") val unionId: String,
    @Expose @SerializedName("sessionId") val sessionId: String,
    @Expose @SerializedName("clientPackageName") val clientPackageName: String,
    @Expose @SerializedName("clientVersionName") val clientVersionName: String,
    @Expose @SerializedName("clientVersionCode") val clientVersionCode: String,
    @Expose @SerializedName("gameSdkVersionName") val gameSdkVersionName: String,
    @Expose @SerializedName("gameSdkVersionCode") val gameSdkVersionCode: String,
) : Serializable
