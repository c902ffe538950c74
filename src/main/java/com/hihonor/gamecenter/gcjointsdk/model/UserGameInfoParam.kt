/*
 * Holds a player's role, realm and chapter data so it can cross process boundaries as a Parcelable
 * or be stored through Java serialization.
 */
package com.hihonor.gamecenter.gcjointsdk.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * Role and progress info of the player in a game.
 * @property ext extra key-value data
 */
data class UserGameInfoParam(
    val roleId: String,
    val roleName: String,
    val roleLevel: Int,
    val realmId: String,
    val realmName: String,
    val chapter: String,
    val ext: Map<String, String?> = mapOf(),
) : Parcelable, Serializable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; null strings become empty
     * strings, and ext is filled into a fresh HashMap.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        HashMap<String, String?>().apply {
            parcel.readMap(this, UserGameInfoParam::class.java.classLoader)
        }
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(roleId)
        dest.writeString(roleName)
        dest.writeInt(roleLevel)
        dest.writeString(realmId)
        dest.writeString(realmName)
        dest.writeString(chapter)
        // ext must stay last to match the read order in the Parcel constructor.
        dest.writeMap(ext)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through the static CREATOR field, which a companion object named
     * CREATOR provides.
     */
    companion object CREATOR : Parcelable.Creator<UserGameInfoParam> {
        override fun createFromParcel(parcel: Parcel): UserGameInfoParam {
            return UserGameInfoParam(parcel)
        }

        override fun newArray(size: Int): Array<UserGameInfoParam?> {
            return arrayOfNulls(size)
        }
    }
}
