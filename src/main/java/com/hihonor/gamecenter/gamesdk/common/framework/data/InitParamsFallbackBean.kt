/*
 * Packs fourteen settings into a Parcel and rebuilds them from one. Booleans travel as the ints 1
 * or 0, strings as strings and ints as they are. The Parcel constructor must read exactly the
 * sequence that writeToParcel writes, and the companion CREATOR joins the two.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcel
import android.os.Parcelable

data class InitParamsFallbackBean(
    val enableLog: Boolean = false,
    val appId: String = "",
    val sanBoxToken: String = "",
    val showReconfirmLoginDialog: Boolean = false,
    val sdkVersionCode: Int = 0,
    val openId: String = "",
    val unionToken: String = "",
    val welComeHasFinished: Boolean = false,
    val isFirstInit: Boolean = false,
    val hasNotifyFinished: Boolean = false,
    val isGameUpdateCanceled: Boolean = false,
    val mode: Int = 0,
    val isChild: Boolean = false,
    val isNeedProfile: Boolean = false
) : Parcelable {
    /**
     * Reads eight booleans, four strings and two ints by position. Adding or reordering a field
     * here without the same change in writeToParcel shifts every later value, so an int could be
     * read where a string was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0
    )

    /**
     * Each boolean becomes 1 or 0, so isChild = true is written as 1 and read back as true because
     * 1 != 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (enableLog) 1 else 0)
        parcel.writeString(appId)
        parcel.writeString(sanBoxToken)
        parcel.writeInt(if (showReconfirmLoginDialog) 1 else 0)
        parcel.writeInt(sdkVersionCode)
        parcel.writeString(openId)
        parcel.writeString(unionToken)
        parcel.writeInt(if (welComeHasFinished) 1 else 0)
        parcel.writeInt(if (isFirstInit) 1 else 0)
        parcel.writeInt(if (hasNotifyFinished) 1 else 0)
        parcel.writeInt(if (isGameUpdateCanceled) 1 else 0)
        parcel.writeInt(mode)
        parcel.writeInt(if (isChild) 1 else 0)
        parcel.writeInt(if (isNeedProfile) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InitParamsFallbackBean> {
        override fun createFromParcel(parcel: Parcel): InitParamsFallbackBean {
            return InitParamsFallbackBean(parcel)
        }

        override fun newArray(size: Int): Array<InitParamsFallbackBean?> {
            return arrayOfNulls(size)
        }
    }
}
