/*
 * Moves three strings through a Parcel in the order openId, authorizationCode, loginType. The
 * companion object is itself the Parcelable.Creator, so its name CREATOR becomes the static field
 * Android looks up.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcel
import android.os.Parcelable

data class HonorLoginResultBean(val openId: String = "",
                                val authorizationCode: String = "",
                                val loginType: String = "") : Parcelable {
    /**
     * If the parcel holds a null string, !! throws NullPointerException; writeToParcel never
     * writes null because all three properties are non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(openId)
        parcel.writeString(authorizationCode)
        parcel.writeString(loginType)
    }

    companion object CREATOR : Parcelable.Creator<HonorLoginResultBean> {
        override fun createFromParcel(parcel: Parcel): HonorLoginResultBean {
            return HonorLoginResultBean(parcel)
        }

        override fun newArray(size: Int): Array<HonorLoginResultBean?> {
            return arrayOfNulls(size)
        }
    }
}
