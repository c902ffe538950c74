package com.hihonor.gamecenter.gamesdk.sdk

import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.ExitResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.GetCoreVersionBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.HeartBeatResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.RunInvisibleResultBean
import com.hihonor.gamecenter.gamesdk.sdk.download.MultipleExecutor
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.SdkPreferences
import com.hihonor.gamecenter.gcjointsdk.APICallback
import com.hihonor.gamecenter.gcjointsdk.GetCoreVersionCallback
import sdk.report.ReportManager

/**
 * Stateless handlers are single objects; handlers that hold a caller's callback are classes built
 * per call.
 */
object ApiManager {

    private object InitSuccessHandler : (MessageStringBean) -> Unit {
        override fun invoke(it: MessageStringBean) {
            SDKLog.d(
                "ApiManager",
                "${it.message}sdk sdkInitiate  is onSuccess"
            )
            // A successful init moves straight on to connectInstance().
            connectInstance()
        }
    }

    /**
     * Wraps a caller's failure callback so that any failed call also drops the saved login type to
     * 0 and turns silent mode off.
     */
    private class FailureStateResetHandler(
        private val onFailure: (ApiException) -> Unit
    ) : (ApiException) -> Unit {
        /**
         * The caller's onFailure runs before the login type and silent mode are reset, so it still
         * sees the old values.
         */
        override fun invoke(it: ApiException) {
            onFailure.invoke(it)
            SdkPreferences.loginType = 0
            SdkPreferences.silentMode = false
            val errorCode = it.errorCode
            // Only a disconnected-service error is reported, and it goes to both reports; every
            // other code just resets state and returns.
            if (errorCode == ApiException.SERVICE_ERROR_SERVICE_DISCONNECTED) {
                ReportManager.reportError(it.errorCode, it.message)
                ReportManager.reportMmsVersionError(it.errorCode, it.message)
            }
        }
    }

    private class InitCanceledAction(
        private val onFailure: (ApiException) -> Unit
    ) :
        () -> Unit {
        override fun invoke() {
            // A cancel reaches the caller as a failure with generated code 2, then gets the same
            // state reset as a real failure.
            onFailure.invoke(ApiException.generateApiException(2))
            SDKLog.d("ApiManager", "startInit is canceled")
            SdkPreferences.loginType = 0
            SdkPreferences.silentMode = false
        }
    }

    private object HeartbeatSuccessHandler : (HeartBeatResultBean) -> Unit {
        override fun invoke(it: HeartBeatResultBean) {
            SDKLog.d(
                "ApiManager",
                "toGetHeartbeat is onSuccess ${it.isLogin}"
            )
            // Only heartbeats of type 1 change the initialized flag; other types are logged and
            // ignored.
            if (it.type == 1) {
                SdkPreferences.isSdkInitialized = it.isLogin
                // A logged-out result blanks both stored encrypted values, so nothing saved
                // outlives the session.
                if (!it.isLogin) {
                    SdkPreferences.encryptedUnionToken2 = ""
                    SdkPreferences.encryptedOpenId2 = ""
                    SDKLog.i("ApiManager", "clear at and open")
                }
            }
        }
    }

    private object HeartbeatCanceledLogger : () -> Unit {
        override fun invoke() {
            SDKLog.d("ApiManager", "toGetHeartbeat is canceled")
        }
    }

    private object KeepSuccessLogger : (MessageStringBean) -> Unit {
        override fun invoke(it: MessageStringBean) {
            SDKLog.d("ApiManager", "keep is onSuccess")
        }
    }

    private object RunInvisibleSuccessLogger : (RunInvisibleResultBean) -> Unit {
        override fun invoke(it: RunInvisibleResultBean) {
            SDKLog.d("ApiManager", "sdkRunBackground2Invisible is onSuccess")
        }
    }

    private object RunInvisibleCanceledLogger : () -> Unit {
        override fun invoke() {
            SDKLog.d("ApiManager", "sdkRunBackground2Invisible is canceled")
        }
    }

    private class CoreVersionSuccessHandler(
        private val callback: GetCoreVersionCallback
    ) : (GetCoreVersionBean) -> Unit {
        override fun invoke(bean: GetCoreVersionBean) {
            SDKLog.d(
                "ApiManager",
                "getCoreVersionInfo onSuccess:$bean"
            )
            callback.onSuccess(bean)
        }
    }

    private class CoreVersionFailureHandler(
        private val callback: GetCoreVersionCallback
    ) : (ApiException) -> Unit {
        override fun invoke(it: ApiException) {
            SDKLog.d(
                "ApiManager",
                "$it" + "getCoreVersionInfo onFailure:$it"
            )
            // The callback's onFailure takes no details, so the exception only appears in the log.
            callback.onFailure()
        }
    }

    private object PayPullUpSuccessLogger : (MessageStringBean) -> Unit {
        override fun invoke(it: MessageStringBean) {
            SDKLog.d("ApiManager", "noticePayPullUp is onSuccess")
        }
    }

    private class UiThreadSuccessHandler(
        private val callback: APICallback
    ) :
        (MessageStringBean) -> Unit {
        override fun invoke(bean: MessageStringBean) {
            // Posted to the UI thread so the caller can touch views; the download query handlers
            // instead call back on the invoking thread.
            MultipleExecutor.runOnUiThread {
                callback.onSuccess(bean.message)
            }
        }
    }

    private object UnApplyResSuccessLogger : (MessageStringBean) -> Unit {
        override fun invoke(it: MessageStringBean) {
            SDKLog.d(
                "ApiManager",
                "${it.message} unApplyRes is onSuccess"
            )
        }
    }

    private object ReportDataCanceledLogger : () -> Unit {
        override fun invoke() {
            SDKLog.d("ApiManager", "reportData is canceled")
        }
    }

    private object KeepLiveFailureLogger : (ApiException) -> Unit {
        override fun invoke(it: ApiException) {
            SDKLog.d(
                "ApiManager",
                "$it" + "keep live is onFailure code ${it.errorCode} msg ${it.message}"
            )
        }
    }

    private class DownloadQuerySuccessHandler(
        private val callback: APICallback
    ) : (MessageStringBean) -> Unit {
        override fun invoke(it: MessageStringBean) {
            callback.onSuccess(it.message)
            SDKLog.d("ApiManager", "query task download onSuccess")
        }
    }

    private object DownloadResultCanceledLogger : () -> Unit {
        override fun invoke() {
            SDKLog.d("ApiManager", "downLoadResultUpdate is canceled")
        }
    }

    private class DownloadQueryFailureHandler(
        private val callback: APICallback
    ) : (ApiException) -> Unit {
        override fun invoke(it: ApiException) {
            callback.onFailure(it.errorCode, it.message)
            SDKLog.d(
                "ApiManager",
                "query task download onFailure code ${it.errorCode} msg ${it.message}"
            )
        }
    }

    private class JumpCommunityFailureHandler(
        private val callback: APICallback
    ) : (ApiException) -> Unit {
        override fun invoke(it: ApiException) {
            // The incoming exception is ignored: the caller always gets this fixed code and
            // message, whatever the real cause.
            val errorCode = ErrorCode.NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY
            callback.onFailure(errorCode.code, errorCode.message)
            SDKLog.d("ApiManager", "jump to community fail")
        }
    }

    private class ExitDialogSuccessHandler(
        private val onExit: (Int) -> Unit
    ) : (ExitResultBean) -> Unit {
        override fun invoke(it: ExitResultBean) {
            SDKLog.d(
                "ApiManager",
                "startShowExitDialog is onSuccess -> ${it.code}"
            )
            // The dialog's result code is passed through unchanged.
            onExit.invoke(it.code)
        }
    }
}
