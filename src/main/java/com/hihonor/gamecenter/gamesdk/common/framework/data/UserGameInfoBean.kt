/*
 * Carries a player's role and realm details plus a free-form string map across a Parcel.
 * writeToParcel writes six fields, then the map size, then alternating key and value strings. The
 * Parcel constructor reads them back in that exact order, and CREATOR calls that constructor.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcel
import android.os.Parcelable

data class UserGameInfoBean(
    val roleId: String, // 角色id
    val roleName: String, // 角色名称
    val roleLevel: Int, // 角色等级
    val realmId: String, // 区服id
    val realmName: String, // 区服名称
    val chapter: String, // 章节
    val ext: Map<String, String> = emptyMap()
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        kotlin.run {
            val size = parcel.readInt()
            // The insertion-ordered map keeps entries in the order they were written. For example,
            // a size of 2 consumes four strings: k1, v1, k2, v2.
            val map = LinkedHashMap<String?, String?>(size)
            repeat(size) {
                map[parcel.readString()] = parcel.readString()
            }
            // The cast only changes the static type, so entries are not checked for null.
            @Suppress("UNCHECKED_CAST")
            map as Map<String, String>
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(roleId)
        parcel.writeString(roleName)
        parcel.writeInt(roleLevel)
        parcel.writeString(realmId)
        parcel.writeString(realmName)
        parcel.writeString(chapter)
        parcel.writeInt(ext.size)
        ext.forEach { (key, value) ->
            parcel.writeString(key)
            parcel.writeString(value)
        }
    }

    /**
     * A companion object named CREATOR becomes the static CREATOR field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<UserGameInfoBean> {
        override fun createFromParcel(parcel: Parcel): UserGameInfoBean {
            return UserGameInfoBean(parcel)
        }

        override fun newArray(size: Int): Array<UserGameInfoBean?> {
            return arrayOfNulls(size)
        }
    }
}
