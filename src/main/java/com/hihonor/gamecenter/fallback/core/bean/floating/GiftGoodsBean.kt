/*
 * Carries a gift item's icon URL, name and received flag for Gson, under JSON keys that match the
 * property names.
 */
package com.hihonor.gamecenter.fallback.core.bean.floating

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

data class GiftGoodsBean(
    @Expose
    @SerializedName("merchIconUrl")
    var merchIconUrl: String?,
    @Expose
    @SerializedName("merchName")
    var merchName: String?,
    @Expose
    @SerializedName("giftReceived")
    var giftReceived: Boolean = false
)
