package listener

import com.hihonor.gamecenter.fallback.core.bean.AppInfoBtoBean

/**
 * Result of an app update query: the update info (null when none), or the error.
 */
interface AppInfoListener {
    fun onResult(bean: AppInfoBtoBean?)

    fun onFailure(code: Int, message: String)
}
