package com.hihonor.gamecenter.fallback.core.dialog

/**
 * Told once when a CallbackDialog goes away; type is one of CallbackDialog.DISMISS_*.
 */
interface DialogCallback {
    fun onDialogDismissed(type: Int, dialog: CallbackDialog)
}
