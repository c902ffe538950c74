/*
 * Parcelable holder for a package name, an activity name and an int task-queue key. writeToParcel
 * and CREATOR share the order string, string, int. The reader's !! relies on both names being
 * written non-null, which their non-null types guarantee.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcel
import android.os.Parcelable

data class DialogActivityBean(
    val packageName: String, val activityName: String, val taskQueueKey: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(packageName)
        dest.writeString(activityName)
        dest.writeInt(taskQueueKey)
    }

    companion object CREATOR : Parcelable.Creator<DialogActivityBean> {
        override fun createFromParcel(parcel: Parcel): DialogActivityBean {
            return DialogActivityBean(
                parcel.readString()!!, parcel.readString()!!, parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<DialogActivityBean?> {
            return arrayOfNulls(size)
        }
    }
}
