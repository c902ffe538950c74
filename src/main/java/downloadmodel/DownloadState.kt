package downloadmodel

/**
 * Download states the store app publishes in DownloadInfo2.state.
 */
enum class DownloadState(val status: Int) {
    INSTALLING(5)
}
