/*
 * Carries one nullable id under the JSON key "id", extending BaseReqs; the id stays null unless it
 * is set.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs
import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

data class CommonDataReq (
    @Expose @SerializedName("id")    var id     : String? = null
) : BaseReqs()
