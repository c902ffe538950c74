/*
 * Receives each incoming IPC message and hands it, with its reply callback, unchanged to the
 * dispatch of the shared InterceptorProvider instance.
 */
package com.hihonor.gamecenter.fallback.core.service

import android.os.RemoteException
import sdk.interceptor.InterceptorProvider
import app.sdk.message.ConnectCallback
import app.sdk.message.IpcCallback
import app.sdk.message.Message2

/**
 * Fallback service stub
 *
 */
class FallbackServiceStub : ConnectCallback.ConnectionStub() {
    @Throws(RemoteException::class)
    override fun dispatchMessage(message: Message2, callBack: IpcCallback) {
        InterceptorProvider.getInstance().dispatch(message, callBack)
    }
}
