package com.hihonor.gamecenter.cloudgame.data

import java.io.Serializable

import serialization.FieldAlias
import serialization.SerializableField

/**
 * Both fields default to null, so either or both may be omitted.
 */
data class ExtraParameters(
    @SerializableField @FieldAlias("activityVisibleStatus") val activityVisibleStatus: String? = null,
    @SerializableField @FieldAlias("cloudGameSource") val cloudGameSource: String? = null
) : Serializable
