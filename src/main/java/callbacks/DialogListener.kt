package callbacks

/** Answer of the privacy agreement dialog; dismissType tells how it was refused. */
interface DialogListener {
    fun onAgree()

    fun onDisagree(dismissType: Int)
}
