/*
 * Carries an SDK version code and name through a Parcel with the same layout as
 * GetCoreVersionBean: an int code followed by a string name, which CREATOR reads back in that
 * order.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcel
import android.os.Parcelable

data class GetSdkVersionBean(
    val versionCode: Int = -1,
    val versionName: String = ""
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GetSdkVersionBean> {
            // Reading fails if the name slot holds null.
            override fun createFromParcel(parcel: Parcel): GetSdkVersionBean {
                return GetSdkVersionBean(
                    versionCode = parcel.readInt(),
                    versionName = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<GetSdkVersionBean?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(versionCode)
        out.writeString(versionName)
    }
}
