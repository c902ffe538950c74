/*
 * Carries an error code, a source tag and two optional request strings across process boundaries
 * as a Parcelable. It writes them in a fixed order, and CREATOR reads them back in that same
 * order.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcel
import android.os.Parcelable

data class PayPullUpBean(val errorCode:String,val from :String,val productOrderIntentReq :String?="",val productOrderIntentWithPriceReq :String?="") : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(errorCode)
        dest.writeString(from)
        dest.writeString(productOrderIntentReq)
        dest.writeString(productOrderIntentWithPriceReq)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PayPullUpBean> {
        override fun createFromParcel(parcel: Parcel): PayPullUpBean {
            // The reads mirror the write order. The first two strings are asserted non-null with
            // !!, so a parcel holding null in either slot throws here.
            return PayPullUpBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PayPullUpBean?> {
            return arrayOfNulls(size)
        }
    }




}
