/*
 * Carries a version code and version name through a Parcel. writeToParcel writes the int code
 * before the string name and CREATOR reads them in that order, so reordering either side corrupts
 * both values.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcel
import android.os.Parcelable

data class GetCoreVersionBean(
    val versionCode: Int = -1,
    val versionName: String = ""
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GetCoreVersionBean> {
            // Reading fails if the name slot holds null.
            override fun createFromParcel(parcel: Parcel): GetCoreVersionBean {
                return GetCoreVersionBean(
                    versionCode = parcel.readInt(),
                    versionName = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<GetCoreVersionBean?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(versionCode)
        out.writeString(versionName)
    }
}
