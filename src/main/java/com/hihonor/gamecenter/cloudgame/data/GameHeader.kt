package com.hihonor.gamecenter.cloudgame.data

import java.io.Serializable

import serialization.FieldAlias
import serialization.SerializableField

/**
 * Every field is a required non-null String with no default, so all nine must be supplied. Version
 * codes are carried as strings, not numbers.
 */
data class GameHeader(
    @SerializableField @FieldAlias("openid") val openid: String,
    @SerializableField @FieldAlias("token") val token: String,
    @SerializableField @FieldAlias("unionId") val unionId: String,
    @SerializableField @FieldAlias("sessionId") val sessionId: String,
    @SerializableField @FieldAlias("clientPackageName") val clientPackageName: String,
    @SerializableField @FieldAlias("clientVersionName") val clientVersionName: String,
    @SerializableField @FieldAlias("clientVersionCode") val clientVersionCode: String,
    @SerializableField @FieldAlias("gameSdkVersionName") val gameSdkVersionName: String,
    @SerializableField @FieldAlias("gameSdkVersionCode") val gameSdkVersionCode: String,
) : Serializable
