/*
 * Packs a preference key into a Parcelable together with an optional value and an optional default
 * for each of five types: Long, String, Int, Boolean and Float. Parcel reads are positional, so
 * writeToParcel and CREATOR.createFromParcel must walk the fields in exactly the same order. Any
 * change to one side needs the matching change on the other.
 */
package com.hihonor.gamecenter.gamesdk.common.framework.data

import android.os.Parcel
import android.os.Parcelable

data class PreferenceBean(val key :String,
                          val valueLong :Long? =null,
                          val defaultLong :Long? =null,
                          val valueString :String? =null,
                          val defaultString :String? =null,
                          val valueInt :Int? =null,
                          val defaultInt :Int? =null,
                          val valueBoolean :Boolean? =null,
                          val defaultBoolean :Boolean? =null,
                          val valueFloat :Float? =null,
                          val defaultFloat :Float? =null
): Parcelable {
    override fun toString(): String {
        return "PreferenceBean(key='$key', valueLong=$valueLong, defaultLong=$defaultLong, valueString=$valueString, defaultString=$defaultString, valueInt=$valueInt, defaultInt=$defaultInt, valueBoolean=$valueBoolean, defaultBoolean=$defaultBoolean, valueFloat=$valueFloat, defaultFloat=$defaultFloat)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)

        // Each nullable primitive goes out as an int flag, 0 for null or 1 followed by the value.
        // For example, valueLong = 5 writes 1 then 5, while null writes only 0. The reader uses
        // the flag to decide whether to consume a long next.
        if(valueLong ==null) {
            dest.writeInt(0)
        }else {
            dest.writeInt(1)
            dest.writeLong(valueLong)
        }
        if(defaultLong ==null) {
            dest.writeInt(0)
        }else {
            dest.writeInt(1)
            dest.writeLong(defaultLong)
        }
        // Strings need no presence flag because Parcel.writeString records null itself, and
        // readString returns it as null.
        dest.writeString(valueString)
        dest.writeString(defaultString)
        if(valueInt ==null) {
            dest.writeInt(0)
        }else {
            dest.writeInt(1)
            dest.writeInt(valueInt)
        }
        if(defaultInt ==null) {
            dest.writeInt(0)
        }else {
            dest.writeInt(1)
            dest.writeInt(defaultInt)
        }
        if(valueBoolean ==null) {
            dest.writeInt(0)
        }else {
            dest.writeInt(1)
            // After the presence flag, a Boolean is stored as int 1 or 0, so true occupies two
            // ints: 1, 1.
            dest.writeInt(if(valueBoolean)1 else 0)
        }
        if(defaultBoolean ==null) {
            dest.writeInt(0)
        }else {
            dest.writeInt(1)
            dest.writeInt(if(defaultBoolean)1 else 0)
        }
        if(valueFloat ==null) {
            dest.writeInt(0)
        }else {
            dest.writeInt(1)
            dest.writeFloat(valueFloat)
        }
        if(defaultFloat ==null) {
            dest.writeInt(0)
        }else {
            dest.writeInt(1)
            dest.writeFloat(defaultFloat)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PreferenceBean> {
        override fun createFromParcel(parcel: Parcel): PreferenceBean {
            // Arguments are evaluated left to right. Each one reads the flag first and reads the
            // value only when the flag is nonzero. The key is asserted non-null with !!.
            return PreferenceBean(
                parcel.readString()!!,
                if(parcel.readInt() ==0) null else parcel.readLong(),
                if(parcel.readInt() ==0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt() ==0) null else parcel.readInt(),
                if(parcel.readInt() ==0) null else parcel.readInt(),
                if(parcel.readInt() ==0) null else parcel.readInt()!=0,
                if(parcel.readInt() ==0) null else parcel.readInt()!=0,
                if(parcel.readInt() ==0) null else parcel.readFloat(),
                if(parcel.readInt() ==0) null else parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<PreferenceBean?> {
            return arrayOfNulls(size)
        }
    }
}
