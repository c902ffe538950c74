/*
 * Holds a result that can be sent across an Android Parcel and rebuilt on the other side through
 * CREATOR. writeToParcel and the Parcel constructor must list the fields in the same order, since
 * a Parcel carries no field names. Booleans travel as the ints 1 or 0. The nullable remainSeconds
 * and misarelSdkSwitch each get a presence int in front of them. The nested apiException is
 * written and read inline by its own writeToParcel and CREATOR.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcel
import android.os.Parcelable

data class ResultFallbackBean(
    val message: String?,
    val remainSeconds: Long? = 0,
    val frequency: Int = 600,
    val token: String?,
    val welComeHasFinished: Boolean = false,
    val isFirstInit: Boolean = false,
    val hasNotifyFinished: Boolean = false,
    val isGameUpdateCanceled: Boolean = false,
    val cloudRealNameAuthMode: Int = 0,
    /**
     * 获取荣耀账号是否实名标记
     */
    val mode2IsRealName:Boolean=false,
    val unionId: String?,
    val extendedJsonDataBean: String? = null,
    val apiException: ApiException = ApiException.SUCCESS_RESULT,
    /**
     * 邦邦加固开关
     */
    val misarelSdkSwitch: Boolean? = false,
    val oaid: String? = null
) : Parcelable {
    /**
     * Reads in writeToParcel's order. A presence int of 0 means the value was null, so nothing
     * more is read for that field. Any mismatch here shifts every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readLong() },
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        ApiException.CREATOR.createFromParcel(parcel),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        // For example, null is written as the single int 0, while 30 is written as int 1 followed
        // by long 30.
        if (remainSeconds == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(remainSeconds)
        }
        parcel.writeInt(frequency)
        parcel.writeString(token)
        parcel.writeInt(if (welComeHasFinished) 1 else 0)
        parcel.writeInt(if (isFirstInit) 1 else 0)
        parcel.writeInt(if (hasNotifyFinished) 1 else 0)
        parcel.writeInt(if (isGameUpdateCanceled) 1 else 0)
        parcel.writeInt(cloudRealNameAuthMode)
        parcel.writeInt(if (mode2IsRealName) 1 else 0)
        parcel.writeString(unionId)
        parcel.writeString(extendedJsonDataBean)
        // These bytes sit between extendedJsonDataBean and the misarelSdkSwitch flag, so
        // ApiException's reader must consume exactly what its writer produced.
        apiException.writeToParcel(parcel, flags)
        // This gives three encodings: null is 0, false is 1 then 0, and true is 1 then 1.
        if (misarelSdkSwitch == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (misarelSdkSwitch) 1 else 0)
        }
        parcel.writeString(oaid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResultFallbackBean> {
        override fun createFromParcel(parcel: Parcel): ResultFallbackBean {
            return ResultFallbackBean(parcel)
        }

        override fun newArray(size: Int): Array<ResultFallbackBean?> {
            return arrayOfNulls(size)
        }
    }
}
