/*
 * Maps the three state events of an HONOR ID install on the download-finish path to the caller's
 * listener, the session's install reporter and the client. It keeps no state of its own and acts
 * only through the client and the listener.
 */
package com.hihonor.gamecenter.fallback.core.update

import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import listener.OnDownLoadListener

/**
 * HONOR ID install callback for the download-finish path.
 */
internal class DownloadFinishInstallCallback(
    private val client: UpdateClient,
    private val listener: OnDownLoadListener?,
) : UpdateStateListener {
    override fun onStart() {
        SDKLog.d(client.tag, "download finish not honor id apk")
        // When the listener is null, the not-installed error is only logged.
        listener?.onError(ErrorCode.Not_installed_honorId.code, ErrorCode.Not_installed_honorId.message)
    }

    override fun onSuccess() {
        SDKLog.d(client.tag, "download finish install honor id fail")
        client.session.installReporter().reportInstallFail()
    }

    override fun onFailure() {
        SDKLog.d(client.tag, "download finish install honor id finish")
        client.onHonorServiceInstallFinish()
    }
}
