/*
 * Runs one init-chain step that requests two remote settings and then lets the chain continue. The
 * H5 activity config is saved through the session's update helper only when its parsed version is
 * newer than the offline package's current version. The heartbeat frequency is written into the
 * session's timeout. A failure of either request is only logged, and execute is the cancel path,
 * marking the session bound and failing init with the remove-account error.
 */
package intercept

import app.offline.OfflinePackageManager
import com.hihonor.gamecenter.fallback.core.bean.UnionPluginSysConfigValue
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import config.ResponseCallback
import init.ChainInterceptor
import sdk.util.DeviceUtils2
import session.Session

internal class ConfigIntercept(private val session: Session) : ChainInterceptor(session) {
    override fun proceed(callback: ChainInterceptor.Callback2?) {
        super.proceed(callback)
        SDKLog.i(
            "sdkInit",
            "CUIntercept start"
        )
        // Both requests are issued here, and callback runs once loadConfigs returns, so the
        // chain's progress is not tied to either response.
        loadConfigs()
        callback?.run()
    }

    private fun loadConfigs() {
        session.dialogCallback.getH5ActivityConfig(object : ResponseCallback<UnionPluginSysConfigValue> {
            override fun onSuccess(result: UnionPluginSysConfigValue) {
                val h5Version =
                    DeviceUtils2.parseLongVersion(
                        result.h5zipVersionCode
                    )
                SDKLog.d(
                    "CUIntercept",
                    "h5Version:$h5Version,OfflinePackageManager.version" + OfflinePackageManager.getCurrentVersion()
                )
                // A parsed version of 0 never triggers a save. Otherwise 5 against a current 4
                // saves the config, while 4 against 4 does not.
                if (h5Version != 0L && h5Version > OfflinePackageManager.getCurrentVersion()) {
                    SDKLog.i(
                        "CUIntercept",
                        "h5 update"
                    )
                    session.updateHelper.save("sdk_h5_activity_config", result)
                } else {
                    SDKLog.d("CUIntercept", "h5 no need update")
                }
            }

            override fun onError(code: Int, message: String) {
                SDKLog.i(
                    "sdkInit",
                    "CUIntercept h5 config fail code: $code,message: $message"
                )
            }
        })
        session.dialogCallback.getHeartbeatFrequency(object : ResponseCallback<Int> {
            override fun onSuccess(result: Int) {
                // The server's value replaces the session timeout as is, with no range check.
                session.timeoutSeconds = result
            }

            override fun onError(code: Int, message: String) {
                SDKLog.i(
                    "sdkInit",
                    "CUIntercept frequency config fail code: $code,message: $message"
                )
            }

        })
    }

    override fun execute() {
        SDKLog.i(
            "sdkInit",
            "CUIntercept cancel"
        )
        session.isBound = true
        session.initCallback.failInit(
            ErrorCode.REMOVE_ACCOUNT.code,
            ErrorCode.REMOVE_ACCOUNT.message
        )
    }
}
