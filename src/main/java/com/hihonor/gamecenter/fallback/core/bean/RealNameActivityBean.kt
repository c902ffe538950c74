/*
 * Holds a prize-grant result code and tip text, which default to 0 and an empty string when the
 * JSON omits them.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

data class RealNameActivityBean (
    @Expose
    @SerializedName("grantPrizeResult")
    var grantPrizeResult: Int=0,

    @Expose
    @SerializedName("tips")
    var tips: String ="")
