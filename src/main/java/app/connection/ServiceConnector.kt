/*
 * Fetches a GameService binder from another app's content provider, caches it and answers whether
 * something should be shown. shouldShow calls getService, which reuses the cached proxy while its
 * binder answers a ping and otherwise calls connect again. connect stores its result, which may be
 * null, in the shared field that getService then returns.
 */
package app.connection

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import service.GameService

class ServiceConnector {

    /**
     * Cached proxy. It stays null until a connect succeeds, or becomes null after one fails, so
     * each later getService call retries.
     */
    private var service: GameService? = null

    private fun connect() {
        SDKLog.d(TAG, "create connection")
        // Every failure path (a null bundle, a missing binder or any thrown error) leaves the
        // field null instead of propagating.
        service = try {
            val context: Context =
                AppContextHolder.getAppContext()
            val resolver: ContentResolver = context.contentResolver
            val uri = Uri.parse(AUTHORITIES)
            val bundle: Bundle? =
                resolver.call(uri, "get_GCJointService_binder", null, Bundle())
            if (bundle == null) {
                SDKLog.i(TAG, "bundle is null")
                null
            } else {
                val iBinder: IBinder? = bundle.getBinder("GCJointService_binder")
                if (iBinder == null) {
                    SDKLog.i(TAG, "binder is null")
                    null
                } else {
                    val asInterface: GameService = GameService.Stub.asInterface(iBinder)
                    SDKLog.d(TAG, "success")
                    asInterface
                }
            }
        } catch (th: Throwable) {
            SDKLog.i(TAG, "exception:$th")
            null
        }
    }

    private fun getService(): GameService? {
        val current: GameService? = service
        return if (current != null) {
            // pingBinder returns false once the remote process has died, so a stale proxy is
            // replaced rather than returned.
            if (current.asBinder().pingBinder()) {
                current
            } else {
                SDKLog.i(TAG, "binder is dead")
                connect()
                service
            }
        } else {
            connect()
            service
        }
    }

    fun shouldShow(): Boolean {
        return try {
            // Shows by default when the service is unavailable or gives no answer.
            val query: String? = getService()?.query("1")
            val z = if (query != null) TextUtils.equals(query, "1") else true
            SDKLog.d(TAG, "show: $z")
            z
        } catch (th: Throwable) {
            SDKLog.i(TAG, "show, $th")
            // An exception from the query yields false, unlike a missing service, which yields
            // true.
            false
        }
    }

    companion object {
        private const val AUTHORITIES =
            "content://com.hihonor.gamecenter.service.aidl.GCJointProvider"
        private const val TAG = "GConnection"
    }
}
