/*
 * Carries a toast request across a Parcel: an int type, an optional RemoteViews and optional text.
 * The Parcel constructor reads the fields in the same order that writeToParcel writes them, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcel
import android.os.Parcelable
import android.widget.RemoteViews

data class ToastBean(
    val toastType: Int,
    val remoteView: RemoteViews? = null,
    val content: String? = null
) : Parcelable {
    /**
     * The read order must match writeToParcel (int, parcelable, string), or every later field is
     * misread.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readParcelable(ToastBean::class.java.classLoader),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(toastType)
        parcel.writeParcelable(remoteView, flags)
        parcel.writeString(content)
    }

    override fun describeContents() = 0

    companion object {

        /**
         * The TYPE_ constants are the values expected in toastType.
         */
        const val TYPE_TEXT = 0

        const val TYPE_CUSTOM_LAYOUT = 1

        @JvmField
        val CREATOR = object : Parcelable.Creator<ToastBean> {
            override fun createFromParcel(parcel: Parcel) = ToastBean(parcel)

            override fun newArray(size: Int) = arrayOfNulls<ToastBean?>(size)
        }
    }
}
