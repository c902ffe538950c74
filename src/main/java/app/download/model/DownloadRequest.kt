/*
 * Describes a download request, keyed by package name and version, with an enabled flag and
 * external id, JSON and type fields, and carries it between processes as a Parcelable. Identity
 * rests on getPkgVerName alone, so two requests for the same package and version are equal even if
 * their flags or external data differ. The setters change state in place, and setPkgName also
 * changes the hash, so a request should not be renamed while it is a key in a hash-based
 * collection.
 */
package app.download.model

import android.os.Parcel
import android.os.Parcelable

class DownloadRequest(
    private var pkgName: String = "",
    private var version: Int = 0, //当前版本号
    private var enabled: Boolean = false,
    private var externalId: String = "", //外部游戏Id
    private var externalJson: String = "", //外部游戏Json信息
    private val downloadType: String? = "" //下载类型
) : Parcelable {
    fun getPkgVerName(): String {
        return pkgName + "_" + version.toString()
    }

    fun setPkgName(pkgName: String) {
        this.pkgName = pkgName
    }

    fun setExternalJson(json: String) {
        this.externalJson = json
    }

    fun setExternalId(id: String) {
        this.externalId = id
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun equals(other: Any?): Boolean {
        // Exact class comparison: a subclass never equals a DownloadRequest, and a null other
        // gives false because its javaClass is null.
        if (DownloadRequest::class.java != other?.javaClass) {
            return false
        }
        other as DownloadRequest
        return getPkgVerName() == other.getPkgVerName()
    }

    override fun hashCode(): Int {
        return getPkgVerName().hashCode()
    }

    override fun toString(): String {
        return "TalneNixRequest(pkgVerName='${getPkgVerName()}', downloadType='$downloadType')"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pkgName)
        dest.writeInt(version)
        // The Boolean is stored as 1 or 0, and createFromParcel treats any non-zero int as true.
        dest.writeInt(if (enabled) 1 else 0)
        dest.writeString(externalId)
        dest.writeString(externalJson)
        // downloadType is nullable, so it is read back without !!.
        dest.writeString(downloadType)
    }

    companion object CREATOR : Parcelable.Creator<DownloadRequest> {
        /**
         * Reads in the same order as writeToParcel, so the three non-null strings written there
         * satisfy the !! checks.
         */
        override fun createFromParcel(parcel: Parcel): DownloadRequest {
            return DownloadRequest(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<DownloadRequest?> {
            return arrayOfNulls(size)
        }
    }

}
