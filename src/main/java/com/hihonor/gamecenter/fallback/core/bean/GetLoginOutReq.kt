package com.hihonor.gamecenter.fallback.core.bean

import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs
import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

/**
 * Request that extends BaseReqs with an app identifier and an operation tracking string; both are
 * non-null and default to empty strings, so they are sent under their own JSON names even when
 * unset.
 */
data class GetLoginOutReq(
    /**
     * 第三方应用标识
     */
    @Expose
    @SerializedName("appId")
    var appId: String = "",
    /**
     * 操作流水号
     */
    @Expose
    @SerializedName("trackingStr")
    var trackingStr: String = ""
) : BaseReqs()
