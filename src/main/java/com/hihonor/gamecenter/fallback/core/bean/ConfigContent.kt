package com.hihonor.gamecenter.fallback.core.bean

import serialization.FieldAlias
import serialization.SerializableField

/**
 * The two tip texts default to empty strings and are never null. The image URLs default to null
 * when absent.
 */
data class ConfigContent (
    @SerializableField @FieldAlias("cancelLoginTips")
    var cancelLoginTips: String = "",
    @SerializableField @FieldAlias("cancelRealauthTips")
    var cancelRealauthTips: String = "",
    @SerializableField @FieldAlias("imageUrl")
    var imageUrl: String? = null,
    @SerializableField @FieldAlias("horizonImageURL")
    var horizonImageURL: String? = null
)
