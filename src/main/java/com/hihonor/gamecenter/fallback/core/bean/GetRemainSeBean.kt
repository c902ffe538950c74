/*
 * Response whose payload reports a remaining time in seconds, held as a nullable Long that
 * defaults to zero.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

data class GetRemainSeBean (var data: GetRemainSeInfo? = null): BaseRespBean(){
    data class GetRemainSeInfo(
        @Expose
        @SerializedName("remainSeconds")
        var remainSeconds: Long? = 0
    )
}
