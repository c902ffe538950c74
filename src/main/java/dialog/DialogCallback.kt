package dialog

/**
 * A choice dialog's answer: the button pressed, or cancelled.
 */
interface DialogCallback {
    fun onButtonClick(which: Int)

    fun cancel()
}
