package requestid

import android.content.SharedPreferences

/**
 * The download-install cache preferences, opened on first use.
 */
object DownloadCacheHolder {
    var prefs: SharedPreferences? = null
}
