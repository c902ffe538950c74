package callbacks

/**
 * The welcome bar's events: change of account asked, or shown time over.
 */
interface UnionDialogListener {
    fun onChangeAccount()

    fun onTimeout()
}
