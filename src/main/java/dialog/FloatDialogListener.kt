package dialog

/**
 * Follows a floating dialog step: whether it has something to show, its end, or its failure.
 */
interface FloatDialogListener {
    fun onNeedShow(needShow: Boolean)

    fun onFinish()

    fun onFail(code: Int, message: String)
}
