package privacy

/**
 * The privacy agreement dialog's answer: accepted, or declined with the way it was declined.
 */
interface DialogListener {
    fun onAccept()

    fun onDecision(type: Int)
}
