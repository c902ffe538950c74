/*
 * Turns download results into calls on a HonorServiceCheckListener, and reports success with the
 * download info captured at construction. Both paths then clear the client's check listener, so a
 * later check has to register a new one.
 */
package com.hihonor.gamecenter.fallback.core.update

import com.hihonor.gamecenter.fallback.core.bean.ApkDownloadInfoBean
import listener.HonorServiceCheckListener
import listener.OnDownLoadListener

/**
 * Forwards download results to the [HonorServiceCheckListener],
 * then clears the client's HONOR Service check listener.
 */
internal class ForwardingInstallListener(
    private val listener: HonorServiceCheckListener?,
    private val apkDownloadInfo: ApkDownloadInfoBean,
    private val client: UpdateClient,
) : OnDownLoadListener {
    override fun onSuccess(state: Int, packageName: String) {
        listener?.onResult(true, apkDownloadInfo)
        // Runs after the callback, so the result is delivered before the client drops its
        // listener.
        client.setHonorServiceCheckListener(null)
    }

    override fun onError(status: Int, errorMsg: String) {
        listener?.onError(status, errorMsg)
        client.setHonorServiceCheckListener(null)
    }
}
