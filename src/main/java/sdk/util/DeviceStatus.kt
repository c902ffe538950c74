package sdk.util

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import java.io.File

/**
 * Device risk flags sent with the login cookies: proxy, root and emulator, read from what Android
 * exposes to an app.
 */
internal object DeviceStatus {
    private const val TAG = "DeviceStatus"

    private val SU_PATHS = arrayOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su",
        "/system/sbin/su", "/vendor/bin/su", "/su/bin/su", "/data/local/xbin/su", "/data/local/bin/su"
    )

    /** A proxy host and port are set for the process (the system proxy is copied into them). */
    fun isProxyEnabled(context: Context): Boolean {
        val host = System.getProperty("http.proxyHost")
        val port = System.getProperty("http.proxyPort")?.toIntOrNull() ?: -1
        return !TextUtils.isEmpty(host) && port != -1
    }

    /** A test-keys build or an su binary on one of the usual paths. */
    fun isRooted(): Boolean {
        if (Build.TAGS?.contains("test-keys") == true) return true
        return try {
            SU_PATHS.any { File(it).exists() }
        } catch (e: SecurityException) {
            SDKLog.e(TAG, "su check: ${e.message}")
            false
        }
    }

    /** Build values the SDK emulators and common x86 emulators report. */
    fun isEmulator(): Boolean {
        val fingerprint = Build.FINGERPRINT.orEmpty()
        val model = Build.MODEL.orEmpty()
        val hardware = Build.HARDWARE.orEmpty()
        val product = Build.PRODUCT.orEmpty()
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown") ||
            fingerprint.contains("emulator") ||
            model.contains("google_sdk") || model.contains("Emulator") ||
            model.contains("Android SDK built for") ||
            hardware == "goldfish" || hardware == "ranchu" ||
            product.startsWith("sdk") || product.contains("emulator") || product.contains("simulator") ||
            (Build.BRAND.orEmpty().startsWith("generic") && Build.DEVICE.orEmpty().startsWith("generic"))
    }
}
