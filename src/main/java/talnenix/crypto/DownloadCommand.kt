package talnenix.crypto

/**
 * What the store app is asked to do with a package's download.
 */
enum class DownloadCommand(val value: String) {
    AUTO("auto"),
    CONTINUE("continue")
}
