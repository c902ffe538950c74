/*
 * Runs a status-check step of the init chain. With an empty session language the chain continues
 * at once. Otherwise a debug error code is queried, and any code returned fails init with that
 * code and its mapped message. execute cancels the step with the remove-account error.
 */
package intercept

import android.text.TextUtils
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import config.ResponseCallback
import init.ChainInterceptor
import session.Session

internal class TokenIntercept(private val session: Session) : ChainInterceptor(session) {
    override fun proceed(callback: ChainInterceptor.Callback2?) {
        super.proceed(callback)
        // An empty or null language skips the query entirely.
        if (TextUtils.isEmpty(session.language)) {
            callback?.run()
        } else {
            queryStatus(callback)
        }
    }

    // A returned status stops init; only a failed query lets the chain go on.
    private fun queryStatus(callback: ChainInterceptor.Callback2?) {
        session.dialogCallback.getDebugErrorCode(object : ResponseCallback<Int> {
            override fun onSuccess(result: Int) {
                val status = result
                session.initCallback.failInit(
                    status,
                    getErrorMessage(
                        status.toString()
                    )
                )
            }

            override fun onError(code: Int, message: String) {
                callback?.run()
            }

        })
    }

    override fun execute() {
        SDKLog.i(
            "sdkInit",
            "SBIntercept cancel"
        )
        session.isBound = true
        session.initCallback.failInit(
            ErrorCode.REMOVE_ACCOUNT.code,
            ErrorCode.REMOVE_ACCOUNT.message
        )
    }

    /**
     * Maps a status code written as a decimal string to a fixed message, and any code not listed
     * gets no message text.
     */
    fun getErrorMessage(code: String): String {
        return when (code) {
            "307001" -> "Token无效"
            "307004" -> "未成年防沉迷时间"
            "307002" -> "Token过期"
            "307003" -> "登录状态无效"
            "10008" -> "网络未连接"
            "10011" -> "网络错误"
            "10021" -> "协议签署被拒绝"
            "10009" -> "SDK加载失败"
            "10007" -> "初始化没有activity传入"
            "202002" -> "用户尚未授权给应用"
            "307005" -> "公共接口返回错误"
            else -> ""
        }
    }
}
