/*
 * Handles the user's choice in the HONOR ID install prompt. Confirming dismisses the dialog,
 * records the confirmation and starts the install. Cancelling or closing ends the flow with an
 * error on the listener.
 */
package com.hihonor.gamecenter.fallback.core.update

import com.hihonor.gamecenter.fallback.core.bean.ApkDownloadInfoBean
import com.hihonor.gamecenter.fallback.core.dialog.business.base.CommonDialog
import dialog.DialogActionListener
import listener.OnDownLoadListener

/**
 * [DialogActionListener] for the HONOR ID install prompt: installs via
 * [UpdateClient.installAfterDismiss] on confirm, reports an error otherwise.
 */
internal class InstallDialogCallback(
    private val client: UpdateClient,
    private val apkDownloadInfo: ApkDownloadInfoBean,
    private val forceUpdate: Boolean,
    private val listener: OnDownLoadListener?,
) : DialogActionListener {
    override fun onConfirm(dialog: CommonDialog) {
        // The dialog is dismissed before installAfterDismiss is called, as that method's name
        // expects.
        dialog.dismiss()
        client.session.dialogReporter().reportConfirm()
        client.installAfterDismiss(apkDownloadInfo, forceUpdate, listener)
    }

    override fun onCancel() {
        // The error code depends only on forceUpdate: 511 when the update is forced and 506
        // otherwise. onClose gives the same result.
        if (forceUpdate) {
            listener?.onError(511, "HONOR ID filed the installation")
        } else {
            listener?.onError(506, "HONOR ID filed the installation")
        }
    }

    override fun onClose() {
        if (forceUpdate) {
            listener?.onError(511, "HONOR ID filed the installation")
        } else {
            listener?.onError(506, "HONOR ID filed the installation")
        }
    }
}
