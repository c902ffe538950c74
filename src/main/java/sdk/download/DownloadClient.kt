/*
 * Wraps a lazily created client in a singleton. init must run first, because download and
 * registerCallback use safe calls and do nothing while the client is null.
 */
package sdk.download

import android.app.Application
import app.talnenix.TalneNixClient
import talnenix.crypto.DownloadCommand
import talnenix.crypto.TalneNixLogger
import downloadapi.DownloadApi
import downloadapi.DownloadCallback

/**
 * Forwards download requests and callbacks to the external download client.
 */
object DownloadClient : DownloadApi {
    private var client: TalneNixClient? = null

    /**
     * Reinitialises the client only when isBinderDead reports true, so repeated calls reuse the
     * existing connection. Returns the singleton so calls can be chained.
     */
    fun init(application: Application, externalJson: String = ""): DownloadClient {
        if (client == null)
            client = TalneNixClient()
        client?.run {
            if (isBinderDead()) {
                init(application, externalJson)
            } else
                TalneNixLogger.debug("TalneNix", "client, init already")
        }
        return this
    }

    fun download(
        pkgName: String,
        command: DownloadCommand = DownloadCommand.AUTO,
        reportJson: String = "",
        showNotification: Boolean = false
    ): DownloadApi {
        // Extra parameters are sent as a JSON string only when a notification is requested;
        // otherwise they are an empty string.
        val params = if (showNotification) "{\"isShowNotification\": true}" else ""
        client?.handleDownload(pkgName, command, params, reportJson)
        return this
    }

    override fun registerCallback(callback: DownloadCallback) {
        client?.registerListener(callback)
    }
}
