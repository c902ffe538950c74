/*
 * Wraps a client's binder, handed over on connect, as a server-side connection to that client. The
 * constructor links a death recipient, so a dying client process marks the shared state
 * disconnected. Ordinary and forced disconnects both send a "client_disconnect" core message
 * through onServiceDied, carrying DisconnectBean with the finish flag. Only the success path
 * unlinks the death recipient and sets the state disconnected. Failure or cancel instead reports
 * an error to the ServiceCallback.
 */
package com.hihonor.gamecenter.fallback.core.service

import android.os.IBinder
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.gamesdk.common.framework.ApiCall
import com.hihonor.gamecenter.gamesdk.common.framework.Connection
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.DisconnectBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.MessageUtil
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import app.sdk.message.ConnectCallback

class SessionConnection(
    serverConnectionCallback: ServiceCallback,
    caller: ConnectCallback
) : Connection(serverConnectionCallback) {
    private val callback: ServiceCallback
    private val tag: String = "FSConnection"
    /**
     * Declared above init so it is already built when linkDeathRecipient runs, since Kotlin runs
     * initializers and init blocks in source order.
     */
    private val deathRecipient = IBinder.DeathRecipient { onBinderDied(this@SessionConnection) }

    init {
        callback = serverConnectionCallback
        // service must be set before linking, because linkDeathRecipient reads it, and a null
        // service skips the link silently.
        service = caller
        linkDeathRecipient()
    }

    override fun doDisconnect() {
        sendClientDisconnect(false)
    }

    // The client's binder came with server_connect, so the link is up at once.
    override fun doConnect() {
        SDKLog.d(tag, "do connect")
        onConnected()
    }

    override fun getTag(): String {
        return tag
    }

    companion object {
        private fun callbackOf(session: SessionConnection): ServiceCallback {
            return session.callback
        }

        private fun disconnect(session: SessionConnection) {
            session.unlinkAndDisconnect()
        }

        private fun onBinderDied(session: SessionConnection) {
            SDKLog.i(session.tag, "client binder is dead")
            session.state.setDisconnected()
        }
    }

    private fun linkDeathRecipient() {
        try {
            // linkToDeath throws RemoteException when the binder is already dead, so the catch
            // marks the connection disconnected at once.
            service?.asBinder()?.linkToDeath(deathRecipient, 0)
        } catch (t: Throwable) {
            SDKLog.i(tag, t.toString())
            state.setDisconnected()
        }
    }

    private fun unlinkDeathRecipient() {
        service?.asBinder()?.unlinkToDeath(deathRecipient, 0)
    }

    private fun unlinkAndDisconnect() {
        unlinkDeathRecipient()
        state.setDisconnected()
    }

    /**
     * Same path as doDisconnect, but it sends DisconnectBean(true) instead of false.
     */
    fun forceDisconnect() {
        sendClientDisconnect(true)
    }

    private fun sendClientDisconnect(isFinish: Boolean) {
        // All three result callbacks act on this session through the companion helpers, and
        // success calls onComplete before dropping the link.
        onServiceDied(
            ApiCall(
                MessageUtil.createCoreMessage(
                    AppContextHolder.getAppContext(),
                    "client_disconnect",
                    DisconnectBean(isFinish)
                ),
                onFailure = { exception: ApiException ->
                    SDKLog.d(tag, "notify disconnect failed:$exception")
                    callbackOf(this@SessionConnection).onServiceError(exception)
                },
                onCancel = {
                    SDKLog.d(tag, "notify disconnect canceled")
                    callbackOf(this@SessionConnection).onServiceError(
                        ApiException.generateApiException(
                            ApiException.SERVICE_ERROR_INTERNAL_ERROR,
                            "canceled"
                        )
                    )
                },
                onSuccess = { _: MessageStringBean ->
                    SDKLog.d(tag, "notify disconnect success")
                    callbackOf(this@SessionConnection).onComplete()
                    disconnect(this@SessionConnection)
                }
            )
        )
    }
}
