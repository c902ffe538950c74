/*
 * Receives the state events of the HONOR ID install that InstallHonorIdLambda launches, and passes
 * each one to the download listener, the install reporter or the client. It matches
 * DownloadFinishInstallCallback except for its log text.
 */
package com.hihonor.gamecenter.fallback.core.update

import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import listener.OnDownLoadListener

/**
 * Result callback of the HONOR ID install started by [InstallHonorIdLambda].
 */
internal class HonorIdInstallCallback(
    private val client: UpdateClient,
    private val listener: OnDownLoadListener?,
) : UpdateStateListener {
    override fun onStart() {
        SDKLog.d(client.tag, "not honor id apk")
        // When the listener is null, the not-installed error is only logged.
        listener?.onError(ErrorCode.Not_installed_honorId.code, ErrorCode.Not_installed_honorId.message)
    }

    override fun onSuccess() {
        SDKLog.d(client.tag, "install honor id fail")
        client.session.installReporter().reportInstallFail()
    }

    override fun onFailure() {
        SDKLog.d(client.tag, "install honor id finish")
        client.onHonorServiceInstallFinish()
    }
}
