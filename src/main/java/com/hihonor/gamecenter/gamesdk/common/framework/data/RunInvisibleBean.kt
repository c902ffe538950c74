/*
 * Carries one isFinishAll flag across an Android Parcel as the int 1 or 0. On reading, any nonzero
 * int gives true. CREATOR rebuilds the object through the Parcel constructor.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcel
import android.os.Parcelable

data class RunInvisibleBean(
    val isFinishAll: Boolean
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isFinishAll) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RunInvisibleBean> {
        override fun createFromParcel(parcel: Parcel): RunInvisibleBean {
            return RunInvisibleBean(parcel)
        }

        override fun newArray(size: Int): Array<RunInvisibleBean?> {
            return arrayOfNulls(size)
        }
    }
}
