package dialog

/**
 * The network error dialog's two ways out: to the system settings, or dismissed.
 */
interface SettingListener {
    fun onSettingClick()

    fun onDialogDismiss()
}
