/*
 * Requests the VIP upgrade and activity hint for a finished payment order, retrying through a
 * main-looper Handler, and reports success to resultCallback once both a toast and an activity
 * dialog have finished. startFetch resets state and posts the first request. Each RequestHandler
 * message calls requestPayVipHint with the stored finishBean, and a failure or an unsuccessful
 * response goes through scheduleRetry. On a successful response, showResultToast and
 * showActivities each end by setting toastDone or dialogDone, possibly later from a toast or
 * dialog callback. tryNotifyFinish sends the result only when both are set; when retries run out,
 * resetData clears the handler and no result is sent.
 */
package com.hihonor.gamecenter.fallback.core.payHint

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.RemoteViews
import app.sdk.handler.AsyncHandler
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.bean.QuickPayVipHintReq
import com.hihonor.gamecenter.fallback.core.bean.QuickPayVipHintResp
import com.hihonor.gamecenter.fallback.core.session.RequestWithSession
import com.hihonor.gamecenter.gamesdk.common.framework.Response
import com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException
import com.hihonor.gamecenter.gamesdk.common.framework.data.MessageStringBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.NoticePayFinishBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.ToastBean
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import sdk.util.ApiCallback2

class PayVipHintFetcher(
    private var request: RequestWithSession,
    private val resultCallback: AsyncHandler.Callback2
) {
    private var finishBean: NoticePayFinishBean? = null
    private var retryCount: Int = 0
    /**
     * Pending messages of the previous instance are removed before it is replaced in startFetch or
     * cleared in resetData.
     */
    private var handler: RequestHandler? = null

    companion object {
        /**
         * Delays in milliseconds before each attempt. The first request goes out at once, the
         * second 2000 ms after the first failure and the third 3000 ms after the second. A third
         * failure leaves retryCount at 3, equal to the array size, so scheduleRetry gives up.
         */
        private val retryDelays = arrayOf(0L, 2000L, 3000L)
        private const val REQUEST_MESSAGE = 1001
    }

    // 是否弹出吐司
    private var toastDone = false

    // 是否结束对话框
    private var dialogDone = false

    private fun markToastDone() {
        toastDone = true
        tryNotifyFinish()
    }

    /**
     * Both flags must be true, so whichever of markToastDone or markDialogDone runs second is the
     * one that sends the success Response.
     */
    private fun tryNotifyFinish() {
        if (!toastDone) {
            SDKLog.i("PayVipAndHintFetcher", "need show toast")
            return
        }
        if (!dialogDone) {
            SDKLog.i("PayVipAndHintFetcher", "need show dialog")
            return
        }
        SDKLog.i("PayVipAndHintFetcher", "notify finish")
        resultCallback.onResult(
            Response(
                request,
                ApiException.SUCCESS_RESULT,
                MessageStringBean("notice pay finish success")
            )
        )
    }

    //通知SDK去拉取打折活动，vip 信息
    fun startFetch(e: NoticePayFinishBean?) {
        SDKLog.d("PayVipAndHintFetcher","quickPayVipHint : payOrderNo->" + e?.payOrderNo + "  ----> iapSandbox -->" + e?.iapSandbox)
        // A null bean or an empty order number returns before any state is touched, so an earlier
        // fetch keeps running.
        if (e?.payOrderNo.isNullOrEmpty()) {
            SDKLog.i("PayVipAndHintFetcher", "quickPayVipHint : payOrderNo-> " + "isNullOrEmpty")
            return
        }
        // Drops any pending request from a previous fetch before a fresh handler, bean and
        // counters replace it.
        handler?.removeCallbacksAndMessages(null)
        handler = RequestHandler()
        finishBean = e
        retryCount = 0
        toastDone = false
        dialogDone = false
        scheduleRetry()
    }

    fun scheduleRetry() {
        if (retryCount < retryDelays.size) {
            SDKLog.d(
                "PayVipAndHintFetcher",
                "sendRequestMsg : sendEmptyMessageDelayed mCount =" + retryCount + " ,DelayTime = " + retryDelays[retryCount]
            )
            handler?.sendEmptyMessageDelayed(REQUEST_MESSAGE, retryDelays[retryCount])
            retryCount++
        } else {
            SDKLog.i("PayVipAndHintFetcher", "sendRequestMsg : mCount = MAX_COUNT")
            resetData()
        }
    }

    //通知SDK去拉取打折活动，vip 信息
    fun requestPayVipHint(b: NoticePayFinishBean?) {
        if (b?.payOrderNo.isNullOrEmpty()) {
            SDKLog.i("PayVipAndHintFetcher", "payOrderNo isNullOrEmpty")
            return
        }
        // Order number and sandbox flag are copied from the bean; when called from RequestHandler
        // the bean is the stored finishBean.
        val quickPayVipHintReq = QuickPayVipHintReq()
        quickPayVipHintReq.payOrderNo = b?.payOrderNo ?: ""
        quickPayVipHintReq.iapSandbox = b?.iapSandbox

        request.session.api.fetchQuickPayVipHint(
            quickPayVipHintReq,
            object : ApiCallback2<QuickPayVipHintResp> {
                override fun onSuccess(quickPayVipHintResp: QuickPayVipHintResp) {
                    SDKLog.i("PayVipAndHintFetcher", "requestPayVipHint success")
                    // Only a response whose isSuccess is true ends the retries; any other response
                    // counts as one failed attempt.
                    if (quickPayVipHintResp.isSuccess()) {
                        showResultToast(quickPayVipHintResp, b)
                        showActivities(quickPayVipHintResp)
                        // resetData stops retries but leaves toastDone and dialogDone as they are,
                        // so the toast and dialog callbacks can still complete the notification
                        // afterwards.
                        resetData()
                    } else {
                        scheduleRetry()
                    }
                }

                override fun onFail(code: Int, message: String) {
                    SDKLog.i("PayVipAndHintFetcher",
                        "onFail code-> " + code + " message -> " + message + ",isLogin -> " + request.session.isPendingClose()
                    )
                    scheduleRetry()
                }
            })
    }

    fun showResultToast(quickPayVipHintResp: QuickPayVipHintResp, bean: NoticePayFinishBean?) {
        val data = quickPayVipHintResp.data
        if (data != null) {
            val upgradeInfo = data.upgradeInfo
            if (upgradeInfo != null) {
                // When upgraded is 1, a level toast with an image is shown. Otherwise a positive
                // growVal gives a plain text toast. Missing data, missing upgradeInfo or no growth
                // mark the toast step done at once.
                if (upgradeInfo.upgraded == 1) {
                    // 成功升级，展示升级吐司
                    val get = AppContextHolder.appContext.resources.getString(
                        ResourceUtil.getStringId(
                            AppContextHolder.appContext,
                            "game_sdk_congratulations_upgrading_to",
                            R.string.game_sdk_congratulations_upgrading_to
                        )
                    )
                    val format = String.format(get, VipLevelResources.getVipLevelName(upgradeInfo.currentGrade))
                    showCustomToast(VipLevelResources.getVipDrawable(upgradeInfo.currentGrade), format)
                } else if (upgradeInfo.growVal > 0L) {
                    // 只是成长值的增加
                    val get1 = AppContextHolder.appContext.resources.getString(
                        ResourceUtil.getStringId(
                            AppContextHolder.appContext,
                            "game_sdk_vip_growth_value", R.string.game_sdk_vip_growth_value
                        )
                    )
                    val formatGrowth = String.format(get1, upgradeInfo.growVal)
                    showTextToast(formatGrowth)

                } else {
                    markToastDone()
                }
            } else {
                markToastDone()
            }
        } else {
            markToastDone()
        }
    }

    private fun resetData() {
        handler?.removeCallbacksAndMessages(null)
        handler = null
        finishBean = null
        retryCount = 0
        SDKLog.i("PayVipAndHintFetcher", "resettingData ")
    }

    private fun showActivities(resp: QuickPayVipHintResp) {
        val data = resp.data
        val activities = data?.activities
        // A missing or empty activity list marks the dialog step done immediately; otherwise it is
        // marked done when the dialog's dismiss callback runs.
        if (activities != null && activities.size > 0) {
            SDKLog.i("PayVipAndHintFetcher", "show activityInfo  dialog")
            request.session.manager.showActivityDialog(activities) {
                SDKLog.i("PayVipAndHintFetcher", "coupon dialog dismiss")
                markDialogDone()
            }
        } else {
            SDKLog.i("PayVipAndHintFetcher", "activities is null or size = 0 ")
            markDialogDone()
        }
    }

    private fun showCustomToast(i: Int, s: String) {
        // The toast view is built as RemoteViews under the session's defaultKey, then filled with
        // the message text and the level image.
        val rv = RemoteViews(
            request.session.defaultKey,
            ResourceUtil.getLayoutId(
                AppContextHolder.appContext,
                "gcjoint_sdk_custom_toast_layout",
                R.layout.gcjoint_sdk_custom_toast_layout
            )
        )
        rv.setTextViewText(
            ResourceUtil.getIdId(AppContextHolder.appContext, "text_toast_message", R.id.text_toast_message), s
        )
        rv.setImageViewResource(ResourceUtil.getIdId(AppContextHolder.appContext, "toast_image", R.id.toast_image), i)
        request.session.client()
            .showToast(ToastBean(1, rv, "")) {
                markToastDone()
            }
    }

    private fun showTextToast(s: String) {
        request.session.client().showToast(ToastBean(0, null, s)) {
            markToastDone()
        }
    }

    private fun markDialogDone() {
        dialogDone = true
        tryNotifyFinish()
    }

    /**
     * Bound to the main looper, so each request starts on the main thread; messages other than
     * REQUEST_MESSAGE are ignored.
     */
    private inner class RequestHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == REQUEST_MESSAGE) {
                requestPayVipHint(finishBean)
            }
        }
    }
}
