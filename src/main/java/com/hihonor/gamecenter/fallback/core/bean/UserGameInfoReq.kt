package com.hihonor.gamecenter.fallback.core.bean

import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs
import com.hihonor.gamecenter.gamesdk.common.framework.data.UserGameInfoBean
import serialization.FieldAlias
import serialization.SerializableField

data class UserGameInfoReq(
    @SerializableField
    @FieldAlias("roleId")
    val roleId: String,
    @SerializableField
    @FieldAlias("roleName")
    val roleName: String,
    @SerializableField
    @FieldAlias("roleLevel")
    val roleLevel: Int,
    @SerializableField
    @FieldAlias("realmId")
    val realmId: String,
    @SerializableField
    @FieldAlias("realmName")
    val realmName: String,
    @SerializableField
    @FieldAlias("chapter")
    val chapter: String,

    @SerializableField
    @FieldAlias("ext")
    val ext: Map<String, String> = emptyMap(),
) : BaseReqs() {
    companion object {
        /**
         * Arguments are passed by position, so their order must track the constructor's parameter
         * order. The bean's ext map is passed through rather than left to the empty default.
         */
        fun UserGameInfoBean.generateUserGameInfoReq(): UserGameInfoReq {
            return UserGameInfoReq(
                roleId,
                roleName,
                roleLevel,
                realmId,
                realmName,
                chapter,
                ext
            )
        }
    }

}
