/*
 * Maps a real-name lookup response: the shared base response fields plus a nested payload saying
 * whether the user is name-verified, is an adult, and any linked activity.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

data class GetRealNameBeans(
    @Expose
    @SerializedName("data")
    var data: GetRelInfo? = null,
) : BaseRespBean() {
    /**
     * Both flags are nullable Booleans, so callers must treat null apart from false.
     */
    data class GetRelInfo(
        @Expose
        @SerializedName("hasRealName")
        var hasRealName: Boolean? = false,

        @Expose
        @SerializedName("isAdult")
        var isAdult: Boolean? = false,
        @Expose
        @SerializedName("realActivityRet")
        var realActivityRet: RealNameActivityBean? = null,
    )
}
