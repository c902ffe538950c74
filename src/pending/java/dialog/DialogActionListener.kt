package dialog

import com.hihonor.gamecenter.fallback.core.dialog.business.base.CommonDialog

/**
 * Choices on a CommonDialog: its button (the listener decides whether to dismiss), its close
 * icon, or a dismiss without either.
 */
interface DialogActionListener {
    fun onConfirm(dialog: CommonDialog)

    fun onClose()

    fun onCancel()
}
