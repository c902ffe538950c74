/*
 * Sends a filePath string and an isHonorService flag through a Parcel. The flag travels as the int
 * 1 or 0 after the string, and CREATOR rebuilds the object from that order.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcel
import android.os.Parcelable

data class InstallPackageBean(val filePath: String = "", val isHonorService: Boolean = false) :
    Parcelable {
    /**
     * Reads in write order; a null path in the parcel makes !! throw NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(filePath)
        parcel.writeInt(if (isHonorService) 1 else 0)

    }

    companion object CREATOR : Parcelable.Creator<InstallPackageBean> {
        override fun createFromParcel(parcel: Parcel): InstallPackageBean {
            return InstallPackageBean(parcel)
        }

        override fun newArray(size: Int): Array<InstallPackageBean?> {
            return arrayOfNulls(size)
        }
    }

}
