/*
 * Carries one int heartbeat type through a Parcel as a single int. The companion defines two named
 * type values, while the default of 0 matches neither.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcel
import android.os.Parcelable

data class HeartBeatCallbackBean @JvmOverloads constructor(
    val type: Int = 0
) : Parcelable {
    companion object {
        /**
         * The type field is not checked against these constants, so any int round-trips unchanged.
         */
        const val HEART_UP = 1
        const val IN_VALID = 2

        @JvmField
        val CREATOR = object : Parcelable.Creator<HeartBeatCallbackBean> {
            override fun createFromParcel(parcel: Parcel): HeartBeatCallbackBean {
                return HeartBeatCallbackBean(
                    type = parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<HeartBeatCallbackBean?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(type)
    }
}
