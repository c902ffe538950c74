package listener

/** End of the self-update check: whether a new version is being installed, a cancel, or a failure. */
interface AutoSelfCheckListener {
    fun onResult(hasNewVersion: Boolean)

    fun onCancel()

    fun onFailure(code: Int, message: String)
}
