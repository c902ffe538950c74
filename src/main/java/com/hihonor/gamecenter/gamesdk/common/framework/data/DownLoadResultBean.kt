/*
 * Holds a download state string, an int progress and a file path, and moves them through a Parcel
 * in the fixed order state, progress, path, which CREATOR reads back in the same order.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcel
import android.os.Parcelable

data class DownLoadResultBean(
    val downLoadState: String = "",
    val progress: Int = 0,
    val filePath: String = "",
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DownLoadResultBean> {
            // Reading asserts that both strings are non-null, which holds for data written by
            // writeToParcel because its string properties are non-null.
            override fun createFromParcel(parcel: Parcel) = DownLoadResultBean(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<DownLoadResultBean?> = arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "DownLoadResultBean(downLoadState='$downLoadState', progress=$progress, filePath='$filePath')"
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(downLoadState)
        out.writeInt(progress)
        out.writeString(filePath)
    }
}
