/*
 * Request body carrying an identity number and real name under the JSON keys shown, on top of the
 * shared request base.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs
import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

data class GetRealNameReq(
    @Expose
    @SerializedName("idNumber")
    var idNumber: String = "",
    @Expose
    @SerializedName("realName")
    var realName: String = "",
) : BaseReqs()
