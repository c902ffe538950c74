package listener

/** End of a download and install: the installed package, or an error status. */
interface OnDownLoadListener {
    fun onSuccess(state: Int, packageName: String)

    fun onError(status: Int, errorMsg: String)
}
