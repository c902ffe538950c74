package com.hihonor.gamecenter.fallback.core.bean

import serialization.FieldAlias
import serialization.SerializableField

data class GetRemainSeBean (var data: GetRemainSeInfo? = null): BaseRespBean(){
    /**
     * remainSeconds is nullable with a zero default, so handle both null and zero.
     */
    data class GetRemainSeInfo(
        @SerializableField
        @FieldAlias("remainSeconds")
        var remainSeconds: Long? = 0
    )
}
