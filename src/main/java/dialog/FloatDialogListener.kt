package dialog

/**
 * Progress of a floating dialog step: whether it needs to show, then its end or failure.
 */
interface FloatDialogListener {
    fun onNeedShow(needShow: Boolean)

    fun onFinish() {}

    fun onFail(code: Int, message: String) {}
}
