/*
 * Looks up an installed package's metadata. It returns null instead of throwing when the context
 * is null or the lookup fails, for example for a package that isn't installed, and logs the
 * failure.
 */
package sdk.util

import android.content.Context
import android.content.pm.PackageInfo
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog

/**
 *
 * 获取应用信息的帮助类
 */
object PackageInfoHelper {
    /**
     * 获取应用信息
     * @return PackageInfo
     */
    fun getPackageInfo(context: Context?, pkgName: String): PackageInfo? {
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = context?.packageManager?.getPackageInfo(pkgName, 0)
        } catch (tr: Throwable) {
            SDKLog.e("AM", "getAppInfo Exception: $tr")
        }
        return packageInfo
    }
}
