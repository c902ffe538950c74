package listener

/**
 * Result of a download and install: the final state and package, or the error.
 */
interface OnDownLoadListener {
    fun onSuccess(state: Int, packageName: String)

    fun onError(status: Int, errorMsg: String)
}
