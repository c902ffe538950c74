package downloadapi

/**
 * A download request handed to the store app, whose progress comes back to the callback.
 */
interface DownloadApi {
    fun registerCallback(callback: DownloadCallback)
}
