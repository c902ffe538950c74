/*
 * Request body that adds a single appId, empty by default, to the fields inherited from BaseReqs.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs
import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

data class RemainSeReq(
    @Expose
    @SerializedName("appId")
    var appId: String = ""
):BaseReqs()
