package dialog

/** Choice on a dialog with options (the chosen one as a number), or its cancel. */
interface DialogCallback {
    fun onResult(type: Int)

    fun cancel()
}
