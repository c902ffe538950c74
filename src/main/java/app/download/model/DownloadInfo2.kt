/*
 * Holds a snapshot of one download (app and package name, version, progress, state, sizes, speed,
 * error and extra text) and carries it between processes as a Parcelable. writeToParcel and
 * createFromParcel must keep the same field order. equals and hashCode use only appName, pkgName,
 * versionCode, progress, state and totalSize, so snapshots that differ only in curSize, speed,
 * errorCode or extraInfo compare equal.
 */
package app.download.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

class DownloadInfo2(
    private var appName: String = "",
    private var pkgName: String = "",
    private var versionCode: Int = 0,
    private var progress: Int = 0,
    private var state: Int = 0,
    private var totalSize: Long = 0,
    private var curSize: Long = 0,
    private var speed: Float = 0f,
    private var errorCode: String = "",
    private var extraInfo: String? = null
) : Parcelable {

    fun getPkgName(): String {
        return pkgName
    }

    /**
     * Package and version joined by an underscore, e.g. "com.x" with versionCode 12 gives
     * "com.x_12".
     */
    fun getPkgVerName(): String {
        return pkgName + "_" + versionCode.toString()
    }

    fun getProgress(): Int {
        return progress
    }

    fun getState(): Int {
        return state
    }

    /**
     * Any other type falls through to the identity check of super.equals, which cannot match a
     * different class, so the result is false.
     */
    override fun equals(other: Any?): Boolean {
        if (other is DownloadInfo2) {
            return TextUtils.equals(appName, other.appName)
                    && TextUtils.equals(pkgName, other.pkgName)
                    && versionCode == other.versionCode
                    && progress == other.progress
                    && state == other.state
                    && totalSize == other.totalSize
        } else {
            return super.equals(other)
        }
    }

    /**
     * Built from the same six fields as equals so equal snapshots hash alike; the Int arithmetic
     * wraps silently on overflow.
     */
    override fun hashCode(): Int {
        var result = appName.hashCode()
        result = 31 * result + pkgName.hashCode()
        result = 31 * result + versionCode
        result = 31 * result + progress
        result = 31 * result + state
        result = 31 * result + totalSize.hashCode()
        return result
    }

    override fun toString(): String {
        return "TalneNixInfoTransfer(pkgVerName='${getPkgVerName()}', progress=$progress, state=$state, " +
                "speed=$speed ,errorCode=$errorCode ,curSize=$curSize)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of these writes is the wire format and must match the reads in createFromParcel
     * one for one.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(appName)
        parcel.writeString(pkgName)
        parcel.writeInt(versionCode)
        parcel.writeInt(progress)
        parcel.writeInt(state)
        parcel.writeLong(totalSize)
        parcel.writeLong(curSize)
        parcel.writeFloat(speed)
        parcel.writeString(errorCode)
        parcel.writeString(extraInfo)
    }

    companion object CREATOR : Parcelable.Creator<DownloadInfo2> {
        /**
         * The first, second and ninth strings come from non-null fields, so the !! reads hold for
         * parcels written by writeToParcel; only extraInfo may come back null.
         */
        override fun createFromParcel(parcel: Parcel): DownloadInfo2 {
            return DownloadInfo2(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readFloat(),
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DownloadInfo2?> {
            return arrayOfNulls(size)
        }
    }
}
