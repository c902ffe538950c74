/*
 * Carries an event id, ordered string parameters and a maintenance-report flag through a Parcel.
 * writeToParcel emits the id, the map size, alternating keys and values, then the flag as an int,
 * and CREATOR reads them back in that same order.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcel
import android.os.Parcelable

data class EventBean(
    /**
     * 事件ID
     */
    val eventId: String,

    /**
     * 事件参数
     */
    val eventMap: LinkedHashMap<String, String> = LinkedHashMap(),

    /**
     * 是否需要上报到运维
     */
    val alsoReportToMaintenance: Boolean = true
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EventBean> {
            override fun createFromParcel(parcel: Parcel): EventBean {
                val eventId = parcel.readString()!!
                val size = parcel.readInt()
                val eventMap = LinkedHashMap<String, String>(size)
                // The size prefix drives the loop: a map {a=1, b=2} is written as 2, a, 1, b, 2
                // and read back as two pairs in that order.
                for (i in 0 until size) {
                    // Null keys or values read back become empty strings.
                    eventMap[parcel.readString() ?: ""] = parcel.readString() ?: ""
                }
                return EventBean(
                    eventId = eventId,
                    eventMap = eventMap,
                    alsoReportToMaintenance = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<EventBean?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(eventId)
        out.writeInt(eventMap.size)
        for ((key, value) in eventMap) {
            out.writeString(key)
            out.writeString(value)
        }
        out.writeInt(if (alsoReportToMaintenance) 1 else 0)
    }
}
