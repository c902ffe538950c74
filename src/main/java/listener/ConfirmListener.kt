package listener

/** Answer of a confirmation dialog. */
interface ConfirmListener {
    fun onConfirm()

    fun cancel()
}
