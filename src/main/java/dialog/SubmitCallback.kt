package dialog

/** The real-name dialog's submit (name and ID number), and its final result. */
interface SubmitCallback {
    fun onSubmit(name: String?, idCard: String?, submitResultListener: SubmitResultListener?)

    fun onResult(result: Int)
}
