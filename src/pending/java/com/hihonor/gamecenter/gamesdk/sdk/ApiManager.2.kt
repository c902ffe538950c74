package com.hihonor.gamecenter.gamesdk.sdk

import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.GetCoreVersionBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.JumpCommunityResultBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.VersionResultBean
import com.hihonor.gamecenter.gamesdk.sdk.download.MultipleExecutor
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gcjointsdk.APICallback
import com.hihonor.gamecenter.gcjointsdk.GetCoreVersionCallback

class ApiManager {

    // 失败在主线程回调
    internal class UiThreadFailureCallback(private val callback: APICallback) :
        (ApiException) -> Unit {

        private fun notifyFailureOnUiThread(callback: APICallback, it: ApiException) {
            callback.onFailure(it.errorCode, it.message)
        }

        override fun invoke(it: ApiException) {
            // The failure is posted with MultipleExecutor.runOnUiThread, so callback.onFailure
            // runs on the UI thread and this invoke can return before the callback fires.
            MultipleExecutor.runOnUiThread {
                notifyFailureOnUiThread(callback, it)
            }
        }
    }

    // 检查更新-成功
    internal class CheckUpdateSuccess(private val callback: APICallback) : (VersionResultBean) -> Unit {
        override fun invoke(it: VersionResultBean) {
            SDKLog.d("ApiManager", "checkUpdate onSuccess:$it")
            // Unlike UiThreadFailureCallback, this calls the APICallback on whatever thread
            // delivers the result. It does not switch to the UI thread.
            callback.onSuccess(it.resultMessage)
        }
    }

    // 检查更新-失败
    internal class CheckUpdateFailure(private val callback: APICallback) : (ApiException) -> Unit {
        override fun invoke(it: ApiException) {
            SDKLog.d("ApiManager", "${it}checkUpdate onFailure:" + it)
            // The failure is forwarded on the calling thread with the exception's own code and
            // message. The code is not remapped.
            callback.onFailure(it.errorCode, it.message)
        }
    }

    // 初始化-失败
    internal object SdkInitiateFailure : (ApiException) -> Unit {
        override fun invoke(it: ApiException) {
            SDKLog.d("ApiManager", "${it}sdk sdkInitiate  is onFailure")
        }
    }

    // 跳转社区-结果
    internal class JumpCommunityResultHandler(private val callback: APICallback) :
        (JumpCommunityResultBean) -> Unit {
        override fun invoke(it: JumpCommunityResultBean) {
            // Only errorCode 0 counts as success. The not-configured code is passed through with
            // its own ErrorCode message. Any other code, including negative ones, is reported as
            // NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY, so the received code is dropped.
            when (it.errorCode) {
                0 -> {
                    callback.onSuccess("jump to community success")
                    SDKLog.d("ApiManager", "jump to community success")
                }
                ErrorCode.NO_GAME_COMMUNITY_CONFIGURED.code -> {
                    SDKLog.d("ApiManager", "community not configured")
                    callback.onFailure(
                        ErrorCode.NO_GAME_COMMUNITY_CONFIGURED.code,
                        ErrorCode.NO_GAME_COMMUNITY_CONFIGURED.message
                    )
                }
                else -> {
                    callback.onFailure(
                        ErrorCode.NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY.code,
                        ErrorCode.NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY.message
                    )
                }
            }
        }
    }

    // 支付拉起确认-通知取消
    internal object PayPullUpCanceled : () -> Unit {
        override fun invoke() {
            SDKLog.d("ApiManager", "noticePayPullUp is canceled")
        }
    }

    // 支付拉起确认-失败
    internal object NoticePayPullUpFailure : (ApiException) -> Unit {
        override fun invoke(it: ApiException) {
            SDKLog.d("ApiManager", "${it}noticePayPullUp is onFailure")
        }
    }

    // 支付完成通知-成功
    internal object NoticePayFinishSuccess : (MessageStringBean) -> Unit {
        override fun invoke(it: MessageStringBean) {
            SDKLog.d("ApiManager", "noticePayFinish is onSuccess")
        }
    }

    // 数据上报-失败
    internal object ReportDataFailureHandler : (ApiException) -> Unit {
        override fun invoke(it: ApiException) {
            SDKLog.d("ApiManager", "${it}reportData is onFailure")
        }
    }

    // 游戏切换后台不可见-失败
    internal object RunBackgroundInvisibleFailure : (ApiException) -> Unit {
        override fun invoke(it: ApiException) {
            SDKLog.d("ApiManager", "${it}sdkRunBackground2Invisible is onFailure")
        }
    }

    // 反沉迷弹框-成功
    internal object StartAddictionDialogSuccess :
        (MessageStringBean) -> Unit {
        override fun invoke(it: MessageStringBean) {
            SDKLog.d("ApiManager", "${it.message}startShowAddictionDialog is onSuccess")
        }
    }

    // 反沉迷弹框-失败
    internal object StartAddictionDialogFailure : (ApiException) -> Unit {
        override fun invoke(it: ApiException) {
            SDKLog.d("ApiManager", "${it}startShowAddictionDialog is onFailure")
        }
    }

    // 退出弹框-失败
    internal class ExitDialogFailure(private val onExit: (Int) -> Unit) : (ApiException) -> Unit {
        override fun invoke(it: ApiException) {
            // The exception's errorCode never reaches onExit. Every failure gives the same value,
            // 3.
            SDKLog.d("ApiManager", "${it}startShowExitDialog is onFailure")
            // 失败时以3回调
            onExit.invoke(3)
        }
    }

    // 下载上报-成功
    internal object DownloadResultUpdateSuccess :
        (MessageStringBean) -> Unit {
        override fun invoke(it: MessageStringBean) {
            SDKLog.d("ApiManager", it.message + "downLoadResultUpdate is onSuccess")
        }
    }

    // 下载上报-失败
    internal object DownloadResultUpdateFailure : (ApiException) -> Unit {
        override fun invoke(it: ApiException) {
            SDKLog.d("ApiManager", "${it}downLoadResultUpdate is onFailure")
        }
    }

    // 游戏心跳-失败
    internal object HeartbeatFailure : (ApiException) -> Unit {
        override fun invoke(it: ApiException) {
            SDKLog.d("ApiManager", "${it}toGetHeartbeat is onFailure")
        }
    }

    // 注销已经下载资源-失败
    internal object UnApplyResFailure : (ApiException) -> Unit {
        override fun invoke(it: ApiException) {
            SDKLog.d("ApiManager", "${it}unApplyRes is onFailure")
        }
    }

    // 获取核心版本号回调
    internal class VersionUpdateCallback() : GetCoreVersionCallback {
        override fun onSuccess(bean: GetCoreVersionBean?) {
            // A null bean or a versionCode of 0 or less makes no setCoreSdkVersionCode call. For
            // example, versionCode 0 leaves the stored value untouched by this callback.
            if (bean != null && bean.versionCode > 0) {
                SDKLog.d("ApiManager", "update version")
                setCoreSdkVersionCode(bean.versionCode)
            }
        }

        /**
         * A failed version query is dropped here. It triggers no update and no log.
         */
        override fun onFailure() {

        }
    }

    // 保留下载-成功
    internal object KeepDownloadSuccess :
        (MessageStringBean) -> Unit {
        override fun invoke(it: MessageStringBean) {
            SDKLog.d("ApiManager", "keep download download onSuccess " + it.message)
        }
    }

    // 保留下载-失败
    internal object KeepDownloadFailure : (ApiException) -> Unit {
        override fun invoke(it: ApiException) {
            SDKLog.d("ApiManager", "keep download onFailure code ${it.errorCode} msg ${it.message}")
        }
    }

}
