/*
 * Gates init on the Honor ID service check. It passes straight on when the session has already
 * finished this step, or when it is disabled with a non-empty appIdValue. Otherwise the
 * checkServiceAvailable listener decides, and each of its three callbacks sets session.isVisible.
 * The isFinished field, set by onFinish or onResult, lets a later error with code 2 end without
 * continuing the chain. execute cancels session.manager and fails init with REMOVE_ACCOUNT.
 */
package intercept

import android.os.SystemClock
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.bean.ApkDownloadInfoBean
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.common.framework.data.Constants
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.ApkManager
import init.ChainInterceptor
import listener.HonorServiceCheckListener
import sdk.util.DeviceUtils2
import session.Session

class HonorIdUpdateIntercept(private val session : Session) : ChainInterceptor(session) {
    /**
     * This is a per-object flag that is never reset here, so it carries over if proceed runs again
     * on the same instance.
     */
    private var isFinished = false

    override fun proceed(callback: Callback2?) {
        super.proceed(callback)
        SDKLog.i("sdkInit", "HonorIdUpdateIntercept intercept")
        val startTime = SystemClock.elapsedRealtime()
        if (session.hasHonorIdFinished) {
            SDKLog.i("sdkInit", "HonorIdUpdateIntercept intercept hasHonorIdFinished")
            callback?.run()
            // startTime was read just above, so this reports close to zero elapsed time.
            session.reporter.reportLoadTime(
                "2", "4",
                SystemClock.elapsedRealtime() - startTime
            )
            return
        }
        if (!session.isEnabled
            && session.appIdValue.isNotEmpty()
        ) {
            callback?.run()
            return
        }
        session.updateHelperOther.checkServiceAvailable(object : HonorServiceCheckListener {
            // onFinish only records state; it neither continues the chain nor reports load time.
            override fun onFinish() {
                isFinished = true
                session.isVisible = true
                SDKLog.i("sdkInit", "HonorIdUpdateIntercept onFinish$isFinished")
            }

            override fun onResult(
                hasNewVersion: Boolean, bean: ApkDownloadInfoBean?,
            ) {
                isFinished = true
                session.isVisible = true
                session.reporter.reportLoadTime(
                    "2", "4",
                    SystemClock.elapsedRealtime() - startTime
                )
                SDKLog.i(
                    "sdkInit",
                    "updateHonorService is onSuccess->" + bean?.data?.versionName
                )
                // Load time is reported before this check, so a stopped session still sends the
                // report but does not continue.
                if (session.isStopped) {
                    return
                }
                callback?.run()
            }

            override fun onError(code: Int, message: String) {
                session.isVisible = true
                // A stopped session returns before logging or reporting the error.
                if (session.isStopped) {
                    return
                }
                SDKLog.i(
                    "sdkInit", ("updateHonorService is onFail->code:" + code) + ",message:" +
                            message
                )
                session.reporter.reportLoadTime(
                    "2", "4",
                    SystemClock.elapsedRealtime() - startTime,
                    "0", code, message
                )
                // info is looked up for every error but is only read in the branch for codes other
                // than 2.
                val info =
                    ApkManager.getAppInfo(AppContextHolder.getAppContext(), "com.hihonor.id")
                // For code 2, init fails with Not_installed_honorId if Honor ID is missing. If it
                // is installed and isFinished is already true, the step ends silently. Otherwise
                // the chain goes on.
                if (code == 2) {
                    SDKLog.i("sdkInit", "updateHonorService is onFail->isClickState:$isFinished")
                    val result = DeviceUtils2.isHonorIdInstalled()
                    if (!result) {
                        session.initCallback.failInit(
                            ErrorCode.Not_installed_honorId.code,
                            ErrorCode.Not_installed_honorId.message
                        )
                        return
                    }
                    if (isFinished) {
                        return
                    }
                    callback?.run()
                } else {
                    // an installed Honor ID at or above this version lets init go on
                    if (info != null && info.versionCode >= Constants.BASE_APK_MIN_VERSION_CODE) {
                        callback?.run()
                    } else {
                        // For example, code 5 with Honor ID absent or below
                        // BASE_APK_MIN_VERSION_CODE passes 5 and its message straight to failInit.
                        session.initCallback.failInit(code, message)
                    }
                }
            }
        })
    }

    override fun execute() {
        SDKLog.i("sdkInit", "HonorIdUpdateIntercept cancel")
        session.isBound = true
        session.manager.cancel()
        session.initCallback.failInit(
            ErrorCode.REMOVE_ACCOUNT.code,
            ErrorCode.REMOVE_ACCOUNT.message
        )
    }
}
