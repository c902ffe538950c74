package privacy

/** Answer of the privacy update dialog. */
interface UpdateDialogListener {
    fun onAgree()

    fun onGotIt()

    fun onDisagree(type: Int)
}
