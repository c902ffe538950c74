/*
 * Manages one connection to a remote service and the ApiCalls sent over it; every public entry
 * point that touches the queues is synchronized on the instance. onServiceDied binds a call to
 * this connection and dispatches it at once when connected, or when it is a server_connect message
 * during the two-way wait. Any other call is parked in waitingTasks, and a connect starts.
 * Dispatched calls stay in callbackTasks until ApiCall.complete calls sendHandshake. onConnected
 * flushes the parked calls, and failAll completes every held call with the error.
 */
package com.hihonor.gamecenter.gamesdk.common.framework

import android.os.RemoteException
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import ipc.log.Logger2
import app.sdk.message.ConnectCallback
import java.util.LinkedList
import java.util.Queue

abstract class Connection(private val connectionCallback: RequestCallback) {
    private val baseTag = "Connection"

    @Volatile
    var service: ConnectCallback? = null
    /**
     * Starts at 0, which is DISCONNECTED.
     */
    protected val state: ConnectionState = ConnectionState(0)
    /**
     * Calls held until the connection is up.
     */
    private val waitingTasks: Queue<ApiCall<*>> = LinkedList()
    /**
     * Calls sent to the service that have not yet been answered.
     */
    private val callbackTasks: Queue<ApiCall<*>> = LinkedList()

    abstract fun doConnect()

    @Synchronized
    fun connect() {
        // isConnected also counts DISCONNECTING, so connect does nothing while a disconnect is
        // under way.
        if (isConnected) {
            Logger2.info(getTag(), "client is connected")
            return
        }
        if (isConnecting) {
            Logger2.info(getTag(), "client is connecting")
            return
        }
        doConnect()
    }

    abstract fun doDisconnect()

    @Synchronized
    fun disconnect() {
        // Only CONNECTED and CONNECTED_WAITING_TWO_WAY allow a disconnect.
        if (state.canLaunchDisconnect()) {
            doDisconnect()
        } else {
            Logger2.info(getTag(), "cannot launch disconnect")
        }
    }

    @Synchronized
    fun sendHandshake(apiCall: ApiCall<*>) {
        Logger2.debug(getTag(), "resolve " + apiCall.message.messageType)
        callbackTasks.remove(apiCall)
    }

    private fun pendingTask(apiCall: ApiCall<*>) {
        if (isConnected) {
            getStateOf(apiCall)
        } else {
            // a server_connect call may go out while the two-way handshake is pending
            if (apiCall.message.messageType == "server_connect" && isWaitingTwoWay) {
                getStateOf(apiCall)
            } else {
                waitingTasks.add(apiCall)
                connect()
            }
        }
    }

    // Sends the call to the service and keeps it until its result arrives
    private fun getStateOf(apiCall: ApiCall<*>) {
        // If the remote call throws, the state drops to DISCONNECTED but the call stays in
        // callbackTasks, so only a later failAll completes it.
        callbackTasks.add(apiCall)
        try {
            service!!.dispatchMessage(
                apiCall.message, ApiCallResultCallback(apiCall)
            )
        } catch (e: RemoteException) {
            Logger2.debug(getTag(), e.toString())
            state.setDisconnected()
        }
    }

    @Synchronized
    fun <Result> onServiceDied(apiCall: ApiCall<Result>) {
        apiCall.setConnection(this)
        pendingTask(apiCall)
    }

    protected abstract fun getTag(): String
    val isConnected: Boolean
        get() = state.isConnected

    val isConnecting: Boolean
        get() = state.isConnecting

    val isWaitingTwoWay: Boolean
        get() = state.isWaitingTwoWay

    @Synchronized
    fun failAll(apiException: ApiException) {
        failAllTasks(apiException)
    }

    @Synchronized
    fun onConnected() {
        state.setConnected()
        connectionCallback.onSuccess()
        retryWaitingTasks()
    }

    private fun retryWaitingTasks() {
        // Takes the queue as a snapshot, then sends each call in arrival order, moving each one
        // into callbackTasks.
        val current: MutableList<ApiCall<*>> = ArrayList()
        while (!waitingTasks.isEmpty()) {
            current.add(waitingTasks.poll())
        }
        for (apiCall in current) {
            getStateOf(apiCall)
        }
    }

    private fun failAllTasks(apiException: ApiException) {
        // Waiting calls fail before outstanding ones. Both queues are emptied before completion,
        // so the sendHandshake inside complete finds nothing to remove.
        val current: MutableList<ApiCall<*>> = ArrayList()
        while (!waitingTasks.isEmpty()) {
            current.add(waitingTasks.poll())
        }
        for (apiCall in current) {
            apiCall.complete(apiException, Any())
        }
        val current2: MutableList<ApiCall<*>> = ArrayList()
        while (!callbackTasks.isEmpty()) {
            current2.add(callbackTasks.poll())
        }
        for (apiCall in current2) {
            apiCall.complete(apiException, Any())
        }
        // The connection callback hears of the error only after every held call has been
        // completed.
        connectionCallback.onError(apiException)
    }

    /**
     * Counts waiting plus outstanding calls and logs both sizes on each read.
     */
    val pendingTaskCount: Int
        @Synchronized
        get() = waitingTasks.size + callbackTasks.size.also {
            Logger2.info(
                getTag(),
                "wait task size:" + waitingTasks.size + ",callback task size:" + callbackTasks.size
            )
        }
}
