/*
 * Builds request IDs of the form uuid_pkg_code_timestamp. The uuid comes from AppContextHolder in
 * memory, otherwise from the download_install_cache preferences. If neither holds one, a new uuid
 * is generated and written to both. DownloadCacheHolder.prefs is opened lazily with the given
 * context the first time it is needed.
 */
package requestid

import android.content.Context
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import java.util.UUID

/**
 * 生成 uuid_pkg_code_timestamp 格式 ID 的工具类
 */
object RequestIdGenerator {

    /**
     * 生成格式：uuid_pkg_code_timestamp
     * - uuid: 首次生成后持久化，复用之前的 uuid
     * - pkg: 包名
     * - code: 整数参数，默认 -1
     * - timestamp: 当前毫秒时间戳
     */
    fun generateId(context: Context, pkgName: String, code: Int = -1): String {
        // 优先复用已缓存的 uuid
        var uuid = AppContextHolder.uuid
        // An empty cached value counts as missing, the same as null.
        if (uuid.isNullOrEmpty()) {
            uuid = null
            // 尝试从 SharedPreferences 读取
            if (DownloadCacheHolder.prefs == null) {
                DownloadCacheHolder.prefs =
                    context.getSharedPreferences("download_install_cache", Context.MODE_PRIVATE)
            }
            DownloadCacheHolder.prefs?.getString("KYE_UUID", null)?.also { uuid = it }
            // 若仍无，则生成并持久化
            if (uuid.isNullOrEmpty()) {
                // This runs only when neither memory nor preferences held a non-empty uuid.
                uuid = UUID.randomUUID().toString()
                if (DownloadCacheHolder.prefs == null) {
                    DownloadCacheHolder.prefs =
                        context.getSharedPreferences("download_install_cache", Context.MODE_PRIVATE)
                }
                DownloadCacheHolder.prefs?.run {
                    // apply() writes in the background, so persisting the value does not block
                    // this call.
                    edit().putString("KYE_UUID", uuid).apply()
                }
                // 缓存到内存
                AppContextHolder.uuid = uuid
            }
        }

        val timestamp = System.currentTimeMillis()
        // With pkgName "com.example.game" and the default code, the result looks like
        // "<uuid>_com.example.game_-1_<millis>".
        return "${uuid}_${pkgName}_${code}_$timestamp"
    }
}
