/*
 * Gates the init chain on a self-update check. A stopped session halts here, and a foreground
 * session or a disabled one with a non-null appIdValue passes straight on. Otherwise the check is
 * posted to the main thread. Its listener continues the chain on no-new-version, cancel or
 * failure, and each of those reports the time elapsed since startTime, while a found new version
 * leaves the chain waiting. execute cancels session.manager and fails init with REMOVE_ACCOUNT.
 */
package intercept

import android.os.SystemClock
import com.hihonor.gamecenter.fallback.core.utils.ThreadPoolHelper
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import init.ChainInterceptor
import listener.AutoSelfCheckListener
import session.Session

class CPUIntercept(private val session : Session) : ChainInterceptor(session) {
    override fun proceed(callback: Callback2?) {
        super.proceed(callback)
        SDKLog.i("sdkInit", "CPUIntercept start")
        // A stopped session returns without calling callback, so the chain ends at this step.
        if (session.isStopped) {
            return
        }
        if (session.isForeground) {
            callback?.run()
            return
        }
        // This is read before the hop to the main thread, so the reported time includes the wait
        // in the main-thread queue.
        val startTime = SystemClock.elapsedRealtime()
        if (!session.isEnabled
            && session.appIdValue != null
        ) {
            callback?.run()
            return
        }
        ThreadPoolHelper.runOnMain { checkCpuVersion(callback, startTime) }
    }

    private fun checkCpuVersion(callback: Callback2?, startTime: Long) {
        session.updateHelperOther.checkSelfUpdate(
            object : AutoSelfCheckListener {
                override fun onResult(hasNewVersion: Boolean) {
                    SDKLog.i("sdkInit", "CPUIntercept success,new version:$hasNewVersion")
                    if (session.isStopped) {
                        return
                    }
                    // A new version returns without continuing or reporting, so the chain stays
                    // paused at this step.
                    if (hasNewVersion) {
                        return
                    }
                    callback?.run()
                    session.reporter.reportLoadTime(
                        "2", "3",
                        SystemClock.elapsedRealtime() - startTime
                    )
                }

                override fun onCancel() {
                    SDKLog.i("sdkInit", "CPUIntercept cancel")
                    if (session.isStopped) {
                        return
                    }
                    // Setting isForeground makes a later proceed on this session skip the update
                    // check and pass straight on.
                    session.isForeground = true
                    callback?.run()
                    session.reporter.reportLoadTime(
                        "2", "3",
                        SystemClock.elapsedRealtime() - startTime
                    )
                }

                // A failure does not block init: the chain goes on, and the error code and message
                // are added to the load-time report.
                override fun onFailure(code: Int, message: String) {
                    SDKLog.i(
                        "sdkInit", ("CPUIntercept fail,code:" + code) + ",message:" + message
                    )
                    callback?.run()
                    session.reporter.reportLoadTime(
                        "2", "3",
                        SystemClock.elapsedRealtime() - startTime, null, code, message
                    )
                }
            }
        )
    }

    override fun execute() {
        SDKLog.i("sdkInit", "CPUIntercept cancel")
        session.isBound = true
        session.manager.cancel()
        session.initCallback.failInit(
            ErrorCode.REMOVE_ACCOUNT.code,
            ErrorCode.REMOVE_ACCOUNT.message
        )
    }
}
