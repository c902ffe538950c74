/*
 * Runs a two-way connection to the game service through a caller-set ConnectCallback instead of a
 * normal bind, reusing the GameServiceConnection lifecycle. doConnect moves the shared state to
 * waiting, stores the callback as the service, sends a "server_connect" handshake carrying a local
 * binder stub, and links a death recipient. Handshake success calls onConnected. Service death,
 * timeout and handshake failure all end in failAll with an ApiException. Disconnecting resets the
 * state, unlinks the death recipient and clears the service, so connectListener must be set before
 * doConnect.
 */
package com.hihonor.gamecenter.gamesdk.sdk.fallback

import android.os.Bundle
import android.os.IBinder
import app.sdk.message.ConnectCallback
import app.sdk.message.Message2
import com.hihonor.gamecenter.gamesdk.common.framework.ApiCall
import com.hihonor.gamecenter.gamesdk.common.framework.RequestCallback
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.service.ClientConnectionStub
import com.hihonor.gamecenter.gamesdk.sdk.service.GameServiceConnection
import com.hihonor.gamecenter.gamesdk.sdk.utils.ClientInfoProvider
import com.hihonor.gamecenter.gamesdk.sdk.utils.KeystoreAesCipher
import com.hihonor.gamecenter.gamesdk.sdk.utils.SdkPreferences

class FallbackConnection(connectionCallbacks: RequestCallback) :
    GameServiceConnection(connectionCallbacks) {

    companion object

    private val tag4 = "FCConnection"
    override fun getTag(): String = tag4

    private val messenger = ClientConnectionStub(this)
    var connectListener: ConnectCallback? = null

    override fun doConnect() = connect2()

    override fun doDisconnect() = disconnect2()

    override fun onTimeout() = failConnection("service timeout")

    private fun connect2() {
        // Returns silently when the shared state does not allow a new connection, so repeated
        // doConnect calls do not send a second handshake.
        if (!state.canLaunchConnect()) return

        SDKLog.i(getTag(), "server connected")
        // The state is moved to waiting before the handshake, so the base class can tell a pending
        // two-way connection from an idle one.
        state.setWaitingTwoWay()
        service = connectListener

        buildHandshake()
        linkDeathRecipient()
    }

    /**
     * Inside this lambda `this` is the enclosing FallbackConnection, so a binder death reports the
     * failure on this connection.
     */
    private val deathRecipient = IBinder.DeathRecipient { onServiceDied(this) }

    private fun linkDeathRecipient() {
        // runCatching covers a binder that is already dead or missing; the failure is only logged,
        // and connecting goes on without death notification.
        runCatching { service?.asBinder()?.linkToDeath(deathRecipient, 0) }
            .onFailure { SDKLog.i(getTag(), it.toString()) }
    }

    private fun disconnect2() {
        state.setDisconnected()
        // Unlinking must come before service is nulled, because unlinkDeathRecipient reaches the
        // binder through service and would do nothing afterwards.
        unlinkDeathRecipient()
        service = null
    }

    private fun unlinkDeathRecipient() {
        runCatching { service?.asBinder()?.unlinkToDeath(deathRecipient, 0) }
            .onFailure { SDKLog.i(getTag(), it.toString()) }
    }

    private fun onServiceDied(conn: FallbackConnection) {
        SDKLog.i(conn.getTag(), "service is dead")
        conn.failConnection("service is dead")
    }

    /**
     * Tears the connection down first, then reports every pending request as failed with
     * SERVICE_ERROR_SERVICE_DISCONNECTED and the given reason, for example "service timeout".
     */
    private fun failConnection(s: String) {
        disconnect2()
        notifyFailed(ApiException.generateApiException(ApiException.SERVICE_ERROR_SERVICE_DISCONNECTED, s))
    }

    private fun notifyFailed(e: ApiException) {
        SDKLog.i(getTag(), "notifyFailed result: $e")
        failAll(e)
    }

    private fun buildHandshake() {
        // The header is built from decrypted stored credentials, login and consent flags, device
        // id, region and the multi-window flag; a null userAccount is sent as an empty string.
        val header = MessageUtil.createSDKHeaderBundle(
            AppContextProvider.sAppContext,
            KeystoreAesCipher.decrypt(SdkPreferences.encryptedOpenId2),
            KeystoreAesCipher.decrypt(SdkPreferences.encryptedUnionToken2),
            "2.0.17.301", "20017301", SdkPreferences.isLoggedIn,
            SdkPreferences.isShowDialog, SdkPreferences.isAutoLogin, SdkPreferences.isAgreementAccepted,
            SdkPreferences.isPendingReport, SdkPreferences.deviceId, SdkPreferences.region,
            SdkPreferences.userAccount ?: "", ClientInfoProvider.getMultiWindowFlag()
        )

        val body = Bundle()
        // The local stub goes into the body as a binder, so the service side can call back into
        // this client.
        body.putBinder("msg_body_data", messenger)
        val msg = Message2("server_connect", header, body)

        // Handshake failure reports the error to all pending requests, while success marks the
        // connection as connected.
        val call = ApiCall<Any?>(
            requestMessage = msg,
            onFailure = { e ->
                SDKLog.i(getTag(), e.message)
                notifyFailed(e)
            },
            onSuccess = { r ->
                SDKLog.i(getTag(), "both connected,$r")
                onConnected()
            },
        )
        onServiceDied(call)
    }
}
