package dialog

import com.hihonor.gamecenter.fallback.core.dialog.business.base.CommonDialog

/**
 * A common dialog's answer: confirmed (with the dialog), cancelled, closed or dismissed.
 */
interface DialogActionListener {
    fun onConfirm(dialog: CommonDialog)

    fun onCancel() {}

    fun onClose() {}

    fun onDismiss() {}
}
