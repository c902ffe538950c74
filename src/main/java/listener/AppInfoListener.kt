package listener

import com.hihonor.gamecenter.fallback.core.bean.AppInfoBtoBean

/** The game's self-update info (null when there is no update), or the request's failure. */
interface AppInfoListener {
    fun onResult(bean: AppInfoBtoBean?)

    fun onFailure(code: Int, message: String)
}
