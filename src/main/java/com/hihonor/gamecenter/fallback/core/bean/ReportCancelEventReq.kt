/*
 * Request body that sends one eventCode string, empty by default, along with the fields inherited
 * from BaseReqs.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs
import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

data class ReportCancelEventReq(
    @Expose
    @SerializedName("eventCode")
    var eventCode: String = ""
):BaseReqs()
