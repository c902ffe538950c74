package com.hihonor.gamecenter.cloudgame.data

import java.io.Serializable

import serialization.FieldAlias
import serialization.SerializableField

/**
 * All three fields are required and non-null, with no defaults.
 */
data class IAPHeader(
    @SerializableField @FieldAlias("appId") val appId: String,
    @SerializableField @FieldAlias("cpId") val cpId: String, // CP id
    @SerializableField @FieldAlias("packageName") val packageName: String, // 包名
) : Serializable
