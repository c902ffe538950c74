/*
 * Carries three strings across an Android Parcel in the order downLoadState, packageName, url. The
 * Parcel constructor reads them back in that same order, and CREATOR calls it.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcel
import android.os.Parcelable

data class StartDownloadBean(
    val downLoadState: String = "",
    val packageName: String = "",
    val url: String = ""
) : Parcelable {
    /**
     * The !! throws if a null string is read. writeToParcel writes only non-null properties, so
     * parcels from this class always pass.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(downLoadState)
        parcel.writeString(packageName)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StartDownloadBean> {
        override fun createFromParcel(parcel: Parcel): StartDownloadBean {
            return StartDownloadBean(parcel)
        }

        override fun newArray(size: Int): Array<StartDownloadBean?> {
            return arrayOfNulls(size)
        }
    }
}
