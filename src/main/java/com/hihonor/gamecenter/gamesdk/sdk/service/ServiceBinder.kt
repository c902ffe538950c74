/*
 * Binds to one service component, named by package and class, and reports the outcome to one
 * ConnectionCallback. connect stores the callback and binds. An accepted bind arms a 5000 ms
 * main-looper timeout, which onServiceConnected or onNullBinding cancel. A rejected bind, a thrown
 * exception or the timeout firing reaches onError. The companion LOCK guards arming and cancelling
 * the timer.
 */
package com.hihonor.gamecenter.gamesdk.sdk.service

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.ApkManager

/**
 * 作用 : 绑定核心服务, 连接超时时回调错误
 */
internal class ServiceBinder(
    private val mContext: Context,
    private val packageName: String,
    private val serviceName: String
) : ServiceConnection {

    companion object {
        private const val MSG_TIME_OUT = 1001
        /**
         * Held in the companion, so one lock is shared by all ServiceBinder instances, not one per
         * binder.
         */
        private val LOCK = Object()
    }

    /**
     * Created lazily by startTimeout and cleared by cancelTimeout, so null means no timer is armed
     * through this binder.
     */
    private var handler: Handler? = null
    /**
     * Set by connect; while it is null, results and errors are dropped silently.
     */
    private var callBack: ConnectionCallback? = null

    private fun cancelTimeout() {
        synchronized(LOCK) {
            handler?.let {
                it.removeMessages(MSG_TIME_OUT)
                handler = null
            }
        }
    }

    // 5 秒内未连接成功则回调超时错误
    private fun startTimeout() {
        // An existing handler has its pending timeout removed, and the non-null Unit result skips
        // the elvis; otherwise a main-looper Handler with handleTimeout as its callback is created
        // and stored.
        handler?.removeMessages(MSG_TIME_OUT)
            ?: Handler(Looper.getMainLooper(), ::handleTimeout).let { handler = it }
        handler!!.sendEmptyMessageDelayed(MSG_TIME_OUT, 5000)
    }

    private fun createIntent(): Intent {
        val intent = Intent()
        SDKLog.d("Service", "service:$packageName $serviceName")
        intent.component = ComponentName(packageName, serviceName)
        ApkManager.setIntentPackage(intent, packageName)
        return intent
    }

    fun connect(callBack: ConnectionCallback) {
        this.callBack = callBack
        // Exceptions thrown while binding, such as a security rejection, become a
        // SERVICE_ERROR_BIND_SERVICE error instead of escaping to the caller.
        try {
            bindService()
        } catch (e: Exception) {
            SDKLog.e("Service", "bind core service Exception: ${e.message}")
            notifyError(
                ApiException.generateApiException(
                    ApiException.SERVICE_ERROR_BIND_SERVICE,
                    "bind core service Exception: ${e.message}"
                )
            )
        }
    }

    fun unbind() {
        try {
            SDKLog.i("Service", "unbind service from $this")
            mContext.unbindService(this)
        } catch (e: Exception) {
            SDKLog.e("Service", "unbind service exception:${e.message}")
        }
    }

    override fun onNullBinding(componentName: ComponentName?) {
        SDKLog.e("Service", "enter onNullBinding, than unBind.")
        // Android calls onNullBinding when the service returns no binder; the timer is stopped so
        // no timeout error follows this result.
        cancelTimeout()
        callBack?.onNullBinding(componentName)
    }

    override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
        SDKLog.i("Service", "enter onServiceConnected.")
        cancelTimeout()
        callBack?.onServiceConnected(componentName, iBinder)
    }

    override fun onServiceDisconnected(componentName: ComponentName?) {
        SDKLog.i("Service", "enter onServiceDisconnected.")
        callBack?.onServiceDisconnected(componentName)
        // After this, callbacks and errors are dropped until connect supplies a new callback.
        handler = null
        callBack = null
    }

    private fun bindService() {
        val bindServiceStatus: Boolean?
        val intent = createIntent()
        synchronized(LOCK) {
            SDKLog.i("Service", "startService")
            bindServiceStatus = mContext.bindService(intent, this, Context.BIND_AUTO_CREATE)
            SDKLog.i("Service", "bindServiceStatus = $bindServiceStatus")
            // Only an accepted bind request arms the timeout; a false result reports
            // SERVICE_ERROR_BIND_SERVICE at once, with no timer.
            if (bindServiceStatus == true) {
                startTimeout()
            } else {
                SDKLog.e("Service", "bindServiceStatus fail")
                notifyError(
                    ApiException.generateApiException(
                        ApiException.SERVICE_ERROR_BIND_SERVICE,
                        "bind core service Exception: bindServiceStatus fail"
                    )
                )
            }
        }
    }

    private fun notifyError(e: ApiException) {
        val connectionError = callBack
        connectionError?.onError(e)
    }

    /**
     * Returning true marks the message as handled so the Handler does not process it further; the
     * timeout is reported as SERVICE_ERROR_SERVICE_TIME_OUT.
     */
    private fun handleTimeout(msg: Message?): Boolean {
        return when (msg?.what) {
            MSG_TIME_OUT -> {
                SDKLog.e("Service", "bind core service time out")
                notifyError(
                    ApiException.generateApiException(
                        ApiException.SERVICE_ERROR_SERVICE_TIME_OUT,
                        "bind core service Exception: bind core service time out"
                    )
                )
                true
            }

            else -> false
        }
    }

    interface ConnectionCallback {

        fun onNullBinding(componentName: ComponentName?)

        fun onError(e: ApiException)

        fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?)

        fun onServiceDisconnected(componentName: ComponentName?)
    }
}
