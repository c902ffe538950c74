/*
 * Carries one appid string through a Parcel, which writeToParcel writes as a single string and
 * CREATOR reads back.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class GetLoginResultBean(
    val appid : String = ""
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GetLoginResultBean> {
            // The read asserts non-null, and values written by writeToParcel come from a non-null
            // property.
            override fun createFromParcel(parcel: Parcel) = GetLoginResultBean(
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<GetLoginResultBean?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(appid)

    }
}
