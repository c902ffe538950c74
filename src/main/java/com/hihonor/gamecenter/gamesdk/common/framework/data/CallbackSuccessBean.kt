/*
 * Bundles a result message, timing values, a token, several flags, an auth mode and optional ids
 * into one Parcelable. writeToParcel and createFromParcel must list the fields in the same order
 * and encoding. Booleans travel as 0/1 ints, and the nullable misarelSdkSwitch travels as a
 * presence marker followed by its value.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcel
import android.os.Parcelable

data class CallbackSuccessBean(
    val resultMessage: String = "",
    val addictionTime: Long = 0L,
    val frequency: Int = 600,
    val token: String = "",
    val welComeHasFinished: Boolean,
    val isFirstInit: Boolean,
    val hasNotifyFinished: Boolean,
    val isGameUpdateCanceled: Boolean,
    val cloudRealNameAuthMode: Int = 0,
    val mode2IsRealName: Boolean = false,
    val unionId: String?,
    val misarelSdkSwitch: Boolean? = false,
    val oaid: String? = null,
) : Parcelable {
    override fun describeContents() = 0

    /**
     * This order is the wire format; a new field must be written and read at the same position in
     * both methods.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(resultMessage)
        dest.writeLong(addictionTime)
        dest.writeInt(frequency)
        dest.writeString(token)
        dest.writeInt(if (welComeHasFinished) 1 else 0)
        dest.writeInt(if (isFirstInit) 1 else 0)
        dest.writeInt(if (hasNotifyFinished) 1 else 0)
        dest.writeInt(if (isGameUpdateCanceled) 1 else 0)
        dest.writeInt(cloudRealNameAuthMode)
        dest.writeInt(if (mode2IsRealName) 1 else 0)
        dest.writeString(unionId)
        // null is written as a single 0, otherwise a 1 marker followed by the value
        dest.writeInt(misarelSdkSwitch?.let {
            dest.writeInt(1)
            (it).compareTo(false)
        } ?: 0)
        dest.writeString(oaid)
    }

    companion object CREATOR : Parcelable.Creator<CallbackSuccessBean> {
        /**
         * resultMessage and token are read with !!, while unionId and oaid may come back null. A 0
         * marker yields a null switch; otherwise the next int decides true or false.
         */
        override fun createFromParcel(parcel: Parcel): CallbackSuccessBean {
            return CallbackSuccessBean(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CallbackSuccessBean?> {
            return arrayOfNulls(size)
        }
    }
}
