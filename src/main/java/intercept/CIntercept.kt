/*
 * Runs one step of the init chain: unless session.errorCount is exactly 2, it requests config
 * through the session bundle and continues the chain whether that refresh succeeds or fails.
 * execute ends init by marking the session bound and failing with REMOVE_ACCOUNT.
 */
package intercept

import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import config.RefreshCallback
import init.ChainInterceptor
import session.Session

class CIntercept(private val session: Session) : ChainInterceptor(session) {
    override fun proceed(callback: Callback2?) {
        super.proceed(callback)
        SDKLog.i("sdkInit", "CIntercept mode:" + session.errorCount)
        if (session.errorCount == 2) {
            callback?.run()
            return
        }
        session.sessionBundle.requestConfig(object : RefreshCallback {
            override fun onRefresh() {
                callback?.run()
            }

            // A config error does not stop init; the chain continues the same way as on success.
            override fun onError(code: Int, message: String) {
                callback?.run()
            }
        })
    }

    override fun execute() {
        SDKLog.i("sdkInit", "CIntercept cancel")
        session.isBound = true
        session.initCallback.failInit(
            ErrorCode.REMOVE_ACCOUNT.code,
            ErrorCode.REMOVE_ACCOUNT.message
        )
    }
}
