/*
 * Uses the same one-field layout as RunInvisibleBean. isFinishAll travels as the int 1 or 0, and
 * any nonzero int reads back as true. CREATOR rebuilds the object through the Parcel constructor,
 * so both classes' parcels are read alike.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcel
import android.os.Parcelable

data class RunInvisibleResultBean(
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

    companion object CREATOR : Parcelable.Creator<RunInvisibleResultBean> {
        override fun createFromParcel(parcel: Parcel): RunInvisibleResultBean {
            return RunInvisibleResultBean(parcel)
        }

        override fun newArray(size: Int): Array<RunInvisibleResultBean?> {
            return arrayOfNulls(size)
        }
    }
}
