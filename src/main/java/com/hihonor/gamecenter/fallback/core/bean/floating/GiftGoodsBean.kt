package com.hihonor.gamecenter.fallback.core.bean.floating

import serialization.FieldAlias
import serialization.SerializableField

/**
 * Icon URL and name may be null; giftReceived defaults to false.
 */
data class GiftGoodsBean(
    @SerializableField
    @FieldAlias("merchIconUrl")
    var merchIconUrl: String?,
    @SerializableField
    @FieldAlias("merchName")
    var merchName: String?,
    @SerializableField
    @FieldAlias("giftReceived")
    var giftReceived: Boolean = false
)
