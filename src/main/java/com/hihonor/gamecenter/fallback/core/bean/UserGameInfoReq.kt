/*
 * Carries a player's in-game role details as a request inheriting from BaseReqs, with each
 * property mapped by Gson to the JSON key of the same name. A companion extension builds it from a
 * UserGameInfoBean.
 */
package com.hihonor.gamecenter.fallback.core.bean

import com.hihonor.gamecenter.fallback.core.bean.beanBase.BaseReqs
import com.hihonor.gamecenter.gamesdk.common.framework.data.UserGameInfoBean
import com.google.gson.annotations.SerializedName
import com.google.gson.annotations.Expose

/**
 * ext defaults to an empty map, so callers with no extra values can leave it out.
 */
data class UserGameInfoReq(
    @Expose
    @SerializedName("roleId")
    val roleId: String,
    @Expose
    @SerializedName("roleName")
    val roleName: String,
    @Expose
    @SerializedName("roleLevel")
    val roleLevel: Int,
    @Expose
    @SerializedName("realmId")
    val realmId: String,
    @Expose
    @SerializedName("realmName")
    val realmName: String,
    @Expose
    @SerializedName("chapter")
    val chapter: String,

    @Expose
    @SerializedName("ext")
    val ext: Map<String, String> = emptyMap(),
) : BaseReqs() {
    companion object {
        fun UserGameInfoBean.generateUserGameInfoReq(): UserGameInfoReq {
            // Arguments are positional, so their order must match the constructor's parameter
            // order; ext is passed too, replacing the empty default.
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
