/*
 * Wraps a single int result code and passes it through a Parcel as one int, which writeToParcel
 * writes and CREATOR reads back unchanged.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ExitResultBean(
    val code: Int
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExitResultBean> {
            // No validation is done, so any int round-trips as-is.
            override fun createFromParcel(parcel: Parcel) = ExitResultBean(
                parcel.readInt()
            )

            override fun newArray(size: Int): Array<ExitResultBean?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(code)
    }
}
