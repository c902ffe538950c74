package dialog

/** Tells the real-name dialog that its submit is done. */
interface SubmitResultListener {
    fun onFinished(success: Boolean)
}
