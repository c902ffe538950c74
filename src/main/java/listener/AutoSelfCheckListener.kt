package listener

/**
 * Result of the game's self-update check: whether a new version is offered, cancelled, or failed.
 */
interface AutoSelfCheckListener {
    fun onResult(hasNewVersion: Boolean)

    fun onCancel()

    fun onFailure(code: Int, message: String)
}
