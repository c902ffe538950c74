/*
 * Receives each message from the remote side of the connection and forwards it, with its reply
 * callback, to the serviceStub of the owning GameServiceConnection.
 */
package com.hihonor.gamecenter.gamesdk.sdk.service

import android.os.RemoteException
import app.sdk.message.ConnectCallback
import app.sdk.message.IpcCallback
import app.sdk.message.Message2

internal class ClientConnectionStub(private val clientConnection: GameServiceConnection) :
    ConnectCallback.ConnectionStub() {

    @Throws(RemoteException::class)
    override fun dispatchMessage(message: Message2, callBack: IpcCallback) {
        this.clientConnection.serviceStub.dispatch(message, callBack)
    }
}
