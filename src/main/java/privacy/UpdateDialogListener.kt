package privacy

/**
 * The privacy update dialog's answer: agreed, acknowledged, or cancelled with the way it was
 * cancelled.
 */
interface UpdateDialogListener {
    fun onAgree()

    fun onGotIt()

    fun onCancel(type: Int)
}
