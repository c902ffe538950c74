/*
 * Wraps one nullable id, read from the JSON key "id", on top of BaseRespBean.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

data class CommonDataBean (
    @Expose @SerializedName("id")    var id     : String? = null
) : BaseRespBean()
