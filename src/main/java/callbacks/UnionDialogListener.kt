package callbacks

/** The welcome bar's account switch, or its time running out. */
interface UnionDialogListener {
    fun onChangeAccount()

    fun onTimeout()
}
