package app.fenritix

/**
 * The self-update check's one result: 0 failure, 1 jumped to an updater, 2 user cancelled, 3 no update.
 */
interface UpgradeCallback {
    fun onResult(code: Int)
}
