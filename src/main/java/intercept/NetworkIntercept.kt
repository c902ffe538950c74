/*
 * Gates init on connectivity: when online, proceed runs the callback at once. When offline, it
 * registers a NetworkReceiver with the session and shows a network dialog on the main thread. The
 * receiver and the dialog's listener share the networkAvailable and notified flags. The receiver
 * sets networkAvailable and resumes through notifyNetworkAvailable, which acts only once per
 * offline entry, while dismissing the dialog without a connection fails init with
 * NO_NETWORK_FAILED.
 */
package intercept

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.hihonor.gamecenter.fallback.core.utils.NetworkUtils
import com.hihonor.gamecenter.fallback.core.utils.ThreadPoolHelper
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import dialog.SettingListener
import init.ChainInterceptor
import session.Session
import java.io.IOException

class NetworkIntercept(session: Session) : ChainInterceptor(session) {
    private val currentSession = session
    private var receiver: NetworkReceiver? = null
    private var networkAvailable = false
    private var notified = false

    @Throws(IOException::class)
    override fun proceed(callback: Callback2?) {
        super.proceed(callback)
        SDKLog.i("sdkInit", "NIntercept intercept -> ${NetworkUtils.isNetworkConnected()}")
        if (!NetworkUtils.isNetworkConnected()) {
            // These are reset on every offline entry, so each proceed can resume the chain once.
            notified = false
            networkAvailable = false
            // 注册网络监听
            val networkReceiver = NetworkReceiver(callback)
            receiver = networkReceiver
            currentSession.registerNetReceiver(networkReceiver)
            ThreadPoolHelper.runOnMain {
                currentSession.manager.showNetworkDialog(object : SettingListener {
                    override fun onDialogDismiss() {
                        // Closing the dialog unregisters the receiver, and init fails only if no
                        // broadcast has seen a connection yet.
                        if (receiver != null) {
                            currentSession.unregisterNetStateReceiver()
                        }
                        // 初始化失败-无网络
                        if (!networkAvailable) {
                            currentSession.initCallback.failInit(
                                ErrorCode.NO_NETWORK_FAILED.code,
                                ErrorCode.NO_NETWORK_FAILED.message
                            )
                        }
                    }

                    override fun onSettingClick() {
                        SDKLog.i("sdkInit", "NIntercept goSetting")
                        openSettings()
                    }
                })
            }
        } else {
            if (callback != null) {
                callback.run()
            }
        }
    }

    /**
     * Cancel path: marks the session bound, closes the network dialog and fails init with
     * REMOVE_ACCOUNT.
     */
    override fun execute() {
        SDKLog.i("sdkInit", "NIntercept cancel")
        currentSession.isBound = true
        currentSession.manager.dismissNetworkDialog()
        currentSession.initCallback.failInit(ErrorCode.REMOVE_ACCOUNT.code, ErrorCode.REMOVE_ACCOUNT.message)
    }

    inner class NetworkReceiver internal constructor(private val callback: Callback2?) :
        BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (NetworkUtils.isNetworkConnected()) {
                SDKLog.i("sdkInit", "NIntercept receive network available")
                // Set before notifyNetworkAvailable dismisses the dialog, so if that dismissal
                // reaches onDialogDismiss, init is not failed.
                networkAvailable = true
                this@NetworkIntercept.notifyNetworkAvailable(callback)
            }
        }
    }

    private fun notifyNetworkAvailable(callback: Callback2?) {
        // Connectivity broadcasts after the first are ignored, so the callback runs at most once
        // per offline entry.
        if (notified) {
            SDKLog.i("sdkInit", "NIntercept available notified")
            return
        }
        notified = true
        ThreadPoolHelper.runOnMain {
            // 关闭dialog
            currentSession.manager.dismissNetworkDialog()
        }
        currentSession.unregisterNetStateReceiver()
        if (callback != null) {
            callback.run()
        }
    }

    private fun openSettings() {
        val intent = Intent(Settings.ACTION_SETTINGS)
        // NEW_TASK lets the intent start from a non-Activity context. If no activity handles the
        // settings action, the exception is caught and nothing else happens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            currentSession.apiManager.intentStartActivity(intent)
        } catch (exception: ActivityNotFoundException) {
        }
    }
}
