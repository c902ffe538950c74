/*
 * Carries a heartbeat reply through a Parcel as two ints, the login flag first and then the type.
 * The Parcel constructor reads them in the same order writeToParcel writes them, and CREATOR
 * builds instances through that constructor.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcel
import android.os.Parcelable

data class HeartBeatResultBean (val isLogin: Boolean = false,
                                val type:Int) : Parcelable {

    /**
     * Any nonzero first int reads as logged in, while writeToParcel only ever writes 1 or 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readInt()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (isLogin) 1 else 0)
        parcel.writeInt(type);
    }

    companion object {
        //服务心跳
        const val HEART_UP = 1
        //无效心跳
        const val IN_VALID = 2
        /**
         * JvmField exposes CREATOR as a static Java field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<HeartBeatResultBean> {
            override fun createFromParcel(parcel: Parcel): HeartBeatResultBean {
                return HeartBeatResultBean(parcel)
            }

            override fun newArray(size: Int): Array<HeartBeatResultBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
