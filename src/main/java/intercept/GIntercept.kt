/*
 * Init chain step that calls NoOpHolder.INSTANCE.doNothing(), logs whether it threw, and always
 * continues the chain. execute marks the session bound and fails init with REMOVE_ACCOUNT.
 */
package intercept

import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import init.ChainInterceptor
import session.Session
import singleton.NoOpHolder

class GIntercept(private val session : Session) : ChainInterceptor(session)  {
    override fun proceed(callback: Callback2?) {
        super.proceed(callback)
        SDKLog.i("sdkInit", "GIntercept start")
        runCatching {
            NoOpHolder.INSTANCE.doNothing()
        }.onSuccess {
            SDKLog.i("sdkInit", "GIntercept end")
        }.onFailure { error ->
            SDKLog.i("sdkInit", "GIntercept failure -> ${error.message}")
        }
        // This runs after runCatching whatever the outcome, so an exception from the call never
        // stops init.
        callback?.run()
    }

    override fun execute() {
        SDKLog.i("sdkInit", "GIntercept cancel")
        session.isBound = true
        session.initCallback.failInit(
            ErrorCode.REMOVE_ACCOUNT.code,
            ErrorCode.REMOVE_ACCOUNT.message
        )
    }
}
