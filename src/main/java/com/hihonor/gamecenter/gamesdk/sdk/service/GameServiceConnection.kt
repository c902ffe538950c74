/*
 * Binds to the game service in the "com.hihonor.id" package, then sends it a server_connect
 * handshake carrying this client's callback binder and a header built from saved preferences.
 * Control runs doConnect, connect2, the bind callbacks, buildHandshake, and onConnected once the
 * service answers. Every failure ends in notifyFailed and failAll; most failure paths first call
 * disconnect2 to unbind and clear the service. The inherited state object gates each step and
 * records connecting, waiting-two-way, timeout or disconnected.
 */
package com.hihonor.gamecenter.gamesdk.sdk.service

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.os.IBinder
import com.hihonor.gamecenter.gamesdk.common.framework.ApiCall
import com.hihonor.gamecenter.gamesdk.common.framework.Connection
import com.hihonor.gamecenter.gamesdk.common.framework.RequestCallback
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.ClientInfoProvider
import com.hihonor.gamecenter.gamesdk.sdk.utils.KeystoreAesCipher
import com.hihonor.gamecenter.gamesdk.sdk.utils.SdkPreferences
import app.dispatch2.ClientDispatcher
import app.sdk.message.ConnectCallback
import app.sdk.message.Message2

open class GameServiceConnection(connectionCallbacks: RequestCallback) :
    Connection(connectionCallbacks) {
    private val tag = "CConnection"
    private var connector: ServiceBinder? = null
    val serviceStub = ClientDispatcher(this)
    /**
     * Created once per instance, so every reconnect hands the service the same callback binder.
     */
    private val callbackBinder = ClientConnectionStub(this)

    override fun getTag(): String {
        return tag
    }

    /**
     * Runs on a binder thread when the remote process dies; it unbinds and fails pending requests
     * with the dead-service code.
     */
    private val deathRecipient = IBinder.DeathRecipient {
        SDKLog.i(getTag(), "service is dead")
        failWithCode(
            ApiException.SERVICE_ERROR_SERVICE_DEAD_DISCONNECTED,
            "service is dead"
        )
    }
    override fun doConnect() {
        connect2()
    }

    private fun connect2() {
        // When the state refuses a new launch, this returns without any callback, so pending
        // requests are neither answered nor failed here.
        if (!state.canLaunchConnect()) {
            return
        }
        state.setConnecting()
        connector = ServiceBinder(
            AppContextProvider.sAppContext,
            "com.hihonor.id",
            "com.hihonor.gamecenter.gamesdk.core.service.GameService"
        )
        connector!!.connect(object : ServiceBinder.ConnectionCallback {
            override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                // asInterface yields null for a null binder, and that case is reported as a bind
                // failure with SERVICE_ERROR_BIND_SERVICE.
                val service = ConnectCallback.ConnectionStub.asInterface(binder)
                if (service == null) {
                    SDKLog.e(getTag(), "failed to get service as interface")
                    failWithMessage("failed to get service as interface")
                    return
                }
                SDKLog.i(getTag(), "server connected")
                state.setWaitingTwoWay()
                // linkDeathRecipient reads the stored service, so the service must be assigned
                // before the death link is made.
                this@GameServiceConnection.service = service
                buildHandshake()
                linkDeathRecipient()
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                failWithCode(
                    ApiException.SERVICE_ERROR_SERVICE_DEAD_DISCONNECTED,
                    "The service is disconnected."
                )
            }

            override fun onNullBinding(name: ComponentName?) {
                failWithMessage("null binding")
            }

            // A bind timeout only records the timeout state and fails pending requests, leaving
            // the binding in place. Any other error unbinds first and reports
            // SERVICE_ERROR_BIND_SERVICE.
            override fun onError(result: ApiException) {
                if (result.errorCode == ApiException.SERVICE_ERROR_SERVICE_TIME_OUT) {
                    state.setConnectedTimeout()
                    notifyFailed(result)
                } else {
                    failWithMessage("bind failed")
                }
            }

        })
    }

    /**
     * Subclasses may override this; the default tears down and fails requests with
     * SERVICE_ERROR_SERVICE_DISCONNECTED.
     */
    open fun onTimeout() {
        failWithCode(
            ApiException.SERVICE_ERROR_SERVICE_DISCONNECTED,
            "service timeout"
        )
    }

    private fun linkDeathRecipient() {
        try {
            // linkToDeath throws if the remote process has already died. The error is only logged,
            // so no death callback will follow.
            service?.asBinder()?.linkToDeath(deathRecipient, 0)
        } catch (e: Throwable) {
            SDKLog.i(getTag(), e.toString())
        }
    }

    override fun doDisconnect() {
        disconnect2()
    }

    private fun disconnect2() {
        // Unlinking must run before service is nulled; with service already null, the ?. chain
        // would skip unlinkToDeath and leave deathRecipient attached.
        connector?.unbind()
        state.setDisconnected()
        unlinkDeathRecipient()
        service = null
    }

    private fun unlinkDeathRecipient() {
        try {
            service?.asBinder()?.unlinkToDeath(deathRecipient, 0)
        } catch (e: Throwable) {
            SDKLog.i(getTag(), e.toString())
        }
    }

    private fun buildHandshake() {
        //服务连接成功，发送握手消息（握手信息持有客户端的通信Binder）
        val context: Context = AppContextProvider.sAppContext
        // The stored openId and union token are decrypted here, then go into the header bundle
        // with the login, dialog, agreement, report, device and region values.
        val openId = KeystoreAesCipher.decrypt(SdkPreferences.encryptedOpenId2)
        val unionToken =
            KeystoreAesCipher.decrypt(SdkPreferences.encryptedUnionToken2)
        val logined = SdkPreferences.isLoggedIn
        val showDialog = SdkPreferences.isShowDialog
        val autoLogin = SdkPreferences.isAutoLogin
        val isAgreeAgreement = SdkPreferences.isAgreementAccepted
        val isPendingReport = SdkPreferences.isPendingReport
        val deviceId = SdkPreferences.deviceId
        val region = SdkPreferences.region
        // A missing user account becomes an empty string, so the header never gets null for this
        // field.
        val displayCountryOrRegion = SdkPreferences.userAccount ?: ""
        val multiWindow =
            ClientInfoProvider.getMultiWindowFlag()
        val headBundle = MessageUtil.createSDKHeaderBundle(
            context, openId, unionToken, "2.0.17.301",
            "20017301", logined, showDialog, autoLogin,
            isAgreeAgreement, isPendingReport, deviceId, region, displayCountryOrRegion,
            multiWindow, true
        )
        val data = Bundle()
        data.putBinder("msg_body_data", callbackBinder)
        val serverConnectMsg = Message2(
            "server_connect", headBundle, data
        )
        // 失败回调在前，成功回调作为最后一个参数
        onServiceDied(
            ApiCall<Any?>(serverConnectMsg,
                {
                    // A handshake failure only fails pending requests; the binding and the death
                    // link stay in place.
                    SDKLog.i(getTag(), it.message)
                    notifyFailed(it)
                }) {
                // Reached when the service answers server_connect; only this path calls
                // onConnected.
                SDKLog.i(getTag(), "both connected,$it")
                onConnected()
            }
        )
    }

    /**
     * Every failure path reaches failAll with the ApiException chosen here, for example
     * SERVICE_ERROR_BIND_SERVICE for a null binding.
     */
    private fun notifyFailed(result: ApiException) {
        SDKLog.i(getTag(), "notifyFailed result: $result")
        failAll(result)
    }

    /**
     * Disconnects before notifying, so any callback reacting to the failure already sees the state
     * as disconnected and the service as null.
     */
    private fun failWithCode(code: Int, msg: String) {
        disconnect2()
        notifyFailed(ApiException.generateApiException(code, msg))
    }

    /**
     * Used for bind-time failures that have no dedicated code; each one maps to
     * SERVICE_ERROR_BIND_SERVICE and keeps its message as detail.
     */
    private fun failWithMessage(msg: String) {
        disconnect2()
        notifyFailed(ApiException.generateApiException(ApiException.SERVICE_ERROR_BIND_SERVICE, msg))
    }

    companion object
}
