package callbacks

/** Answer of the network error dialog: open the settings, or leave. */
interface SettingListener {
    fun onGoSetting()

    fun onCancel()
}
