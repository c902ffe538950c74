package app.talnenix

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import app.download.ipc.DownloadCallBack
import app.download.ipc.DownloadService
import app.download.model.DownloadInfo2
import app.download.model.DownloadRequest
import downloadapi.DownloadCallback
import talnenix.crypto.DownloadCommand
import talnenix.crypto.TalneNixLogger

/**
 * Client of the store app's download service: binds it, registers this game's callback, and
 * sends download requests (queued until the service is bound).
 */
class TalneNixClient {
    private var service: DownloadService? = null
    private val listeners = mutableListOf<DownloadCallback>()
    private val pending = mutableListOf<DownloadRequest>()
    private var packageName = ""

    private val callBack = object : DownloadCallBack.Stub() {
        override fun onProgress(percent: Int) {
            TalneNixLogger.debug(TAG, "progress $percent")
        }

        override fun onFail(packageHash: String?, downloadState: Int) {
            synchronized(listeners) { listeners.toList() }.forEach { it.onFail(packageHash, downloadState) }
        }

        override fun onPublish(info: DownloadInfo2) {
            synchronized(listeners) { listeners.toList() }.forEach { it.onPublish(info) }
        }
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            val remote = DownloadService.Stub.asInterface(binder) ?: return
            try {
                remote.register(packageName, callBack)
                synchronized(pending) {
                    service = remote
                    pending.forEach { remote.resume(it) }
                    pending.clear()
                }
            } catch (e: Exception) {
                TalneNixLogger.error(TAG, "register failed: ${e.message}")
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
        }
    }

    fun isBinderDead(): Boolean = service?.asBinder()?.isBinderAlive != true

    fun init(application: Application, externalJson: String) {
        packageName = application.packageName
        val intent = Intent(SERVICE_ACTION).setPackage(STORE_PACKAGE)
        val bound = try {
            application.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            false
        }
        TalneNixLogger.debug(TAG, "bind download service: $bound $externalJson")
    }

    /**
     * Asks the store app to download pkgName; with no bound service the request waits for it.
     */
    fun handleDownload(pkgName: String, command: DownloadCommand, params: String, reportJson: String) {
        val request = DownloadRequest(pkgName = pkgName, externalJson = reportJson, downloadType = command.value)
        TalneNixLogger.debug(TAG, "download $request $params")
        val remote = synchronized(pending) {
            service.also { if (it == null) pending.add(request) }
        } ?: return
        try {
            remote.resume(request)
        } catch (e: Exception) {
            synchronized(listeners) { listeners.toList() }.forEach { it.onFail(pkgName, -1) }
        }
    }

    fun registerListener(callback: DownloadCallback) {
        synchronized(listeners) { if (!listeners.contains(callback)) listeners.add(callback) }
    }

    companion object {
        private const val TAG = "TalneNix"
        private const val STORE_PACKAGE = "com.hihonor.gamecenter"
        private const val SERVICE_ACTION = "com.hihonor.gamecenter.externalservice.IDownloadService"
    }
}
