package downloadapi

import app.download.model.DownloadInfo2

/**
 * Progress of downloads the store app runs for this game.
 */
interface DownloadCallback {
    fun onFail(pkgName: String?, errorCode: Int)

    fun onPublish(downloadInfoBean: DownloadInfo2)
}
