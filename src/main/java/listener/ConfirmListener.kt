package listener

/**
 * The two ways out of a confirmation dialog.
 */
interface ConfirmListener {
    fun confirm()

    fun cancel()
}
