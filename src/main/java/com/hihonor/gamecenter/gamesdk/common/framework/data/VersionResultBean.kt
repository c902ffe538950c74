/*
 * Wraps a single result message so it can cross a Parcel. writeToParcel writes the message, and
 * the Parcel constructor reads it back when CREATOR is called.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcel
import android.os.Parcelable

data class VersionResultBean(
    val resultMessage: String
) : Parcelable {
    /**
     * The !! throws NullPointerException if the parcel holds a null string here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(resultMessage)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VersionResultBean> {
            override fun createFromParcel(parcel: Parcel) =
                VersionResultBean(parcel)

            override fun newArray(size: Int) = arrayOfNulls<VersionResultBean?>(size)
        }

    }
}
