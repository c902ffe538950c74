/*
 * Carries one timeout flag through a Parcel as a single int, so writeToParcel and CREATOR must
 * agree on that layout.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class DisconnectBean @JvmOverloads constructor(
    val timeout: Boolean = false
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DisconnectBean> {
            override fun createFromParcel(parcel: Parcel) = DisconnectBean(
                parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<DisconnectBean?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // True is written as 1 and false as 0, and the reader treats any nonzero int as true.
        out.writeInt(if (timeout) 1 else 0)
    }
}
