/*
 * Routes a game's calls into the game-center and payment layers through one process-wide object.
 * Lifecycle registration ties the game's foreground and background events to duration collection,
 * keep-alive handling and background work. Init, exit, game-info reporting and login queries each
 * pass a CallLimiter throttle before reaching ApiManager. Reporting and login queries also require
 * SdkPreferences.isSdkInitialized. Purchase queries are packed into IapMessage objects, run
 * through ApiDispatcher and returned as a Task. The two quick-pay entry points check
 * isLoginStateValid, report a pull-up event, launch the pay flow, and report the finish result
 * before passing it to the caller's callback.
 */
package com.hihonor.gamecenter.gcjointsdk.sdk

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.ipc.link.ApiDispatcher
import app.keepalive.KeepHelper
import app.process.ProcessNameUtils
import sdk.session.DurationCollector
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.common.framework.data.InitParamsBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.NoticePayFinishBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.PayPullUpBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.RunInvisibleBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.UserGameInfoBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.CallLimiter
import com.hihonor.gamecenter.gamesdk.sdk.ActivityTracker
import com.hihonor.gamecenter.gamesdk.sdk.ApiManager
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.GameSdk
import com.hihonor.gamecenter.gamesdk.sdk.download.MultipleExecutor
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.KeystoreAesCipher
import com.hihonor.gamecenter.gamesdk.sdk.utils.SdkPreferences
import com.hihonor.gamecenter.gcjointsdk.APICallback
import com.hihonor.gamecenter.fallback.init.ExitCallback
import com.hihonor.gamecenter.gcjointsdk.model.UserGameInfoParam
import com.hihonor.iap.framework.aidl.IapMessage
import com.hihonor.iap.framework.data.ApiException
import com.hihonor.iap.framework.utils.JsonUtil
import com.hihonor.iap.sdk.IapClient
import com.hihonor.iap.sdk.s_c_620hnr
import com.hihonor.iap.sdk.bean.CancelSubscriptionResultReq
import com.hihonor.iap.sdk.bean.ConsumeReq
import com.hihonor.iap.sdk.bean.ConsumeResult
import com.hihonor.iap.sdk.bean.IsEnvReadyResult
import com.hihonor.iap.sdk.bean.OwnedPurchasesReq
import com.hihonor.iap.sdk.bean.OwnedPurchasesResult
import com.hihonor.iap.sdk.bean.ProductInfoReq
import com.hihonor.iap.sdk.bean.ProductInfoResult
import com.hihonor.gamecenter.fallback.core.bean.ProductOrderIntentReq
import com.hihonor.gamecenter.fallback.core.bean.ProductOrderIntentWithPriceReq
import com.hihonor.iap.sdk.bean.PurchaseProductInfo
import com.hihonor.iap.sdk.bean.PurchaseResultInfo
import com.hihonor.iap.sdk.tasks.Task
import com.hihonor.iap.sdk.tasks.task.IAPApiTask

object GameJointDispatcher {

    /**
     * Throttles init. When tryAcquire fails, the callback gets FREQUENTLY_CALLING_METHOD_ERROR and
     * ApiManager.startInit is never reached.
     */
    private val initLimiter = CallLimiter()
    /**
     * Throttles exit. When it refuses, the caller gets onExit(1) right away and no dialog is
     * shown.
     */
    private val exitLimiter = CallLimiter()
    /**
     * Built with the same three arguments as queryLimiter but is a distinct instance, used only by
     * reportUserGameInfo.
     */
    private val reportLimiter = CallLimiter(
        3000,
        6,
        3000
    )
    /**
     * Used only by getLoginInfo.
     */
    private val queryLimiter = CallLimiter(3000, 6, 3000)
    /**
     * In-memory guard set by registerLifecycle so that GameSdk.initialize runs at most once while
     * this object lives.
     */
    private var registered = false

    /**
     * 注册生命周期监听
     */
    fun registerLifecycle(application: Application) {
        // 判断是否是主进程
        if (application.packageName != ProcessNameUtils.getProcessName(application)) {
            // Only the main process, whose name equals the package name, registers. Other
            // processes return before the flag is set, so a later call from the main process still
            // registers.
            return
        }
        // A repeated call in the main process returns here, so the listener is never attached
        // twice.
        if (registered) {
            return
        }
        registered = true

        // The listener's callbacks drive DurationCollector, KeepHelper and
        // ApiManager.runBackgroundInvisible whenever the game changes state.
        GameSdk.initialize(application, object : ActivityTracker.ActivityStatusListener {
            override fun onGameForeground() {
                // foreground
                DurationCollector.getInstance().onForeground()
            }

            override fun onGameStateChange(activity: Activity, isGameDestroyed: Boolean) {
                // KeepHelper.release() runs only when the game is destroyed. Either way, the same
                // flag is then forwarded to runBackgroundInvisible.
                if (!isGameDestroyed) {
                    DurationCollector.getInstance().onBackground(1)
                    KeepHelper.INSTANCE.onBackground(activity)
                } else {
                    KeepHelper.INSTANCE.release()
                }
                //background
                ApiManager.runBackgroundInvisible(RunInvisibleBean(isGameDestroyed))
            }
        })
    }

    fun init(
        params: AppParams,
        launchMode: Int,
        isNeedGuide: Boolean,
        callback: APICallback
    ) {
        // The throttle runs before anything else, so a throttled call neither logs nor reads
        // preferences.
        if (!initLimiter.tryAcquire()) {
            callback.onFailure(
                ErrorCode.FREQUENTLY_CALLING_METHOD_ERROR.code,
                ErrorCode.FREQUENTLY_CALLING_METHOD_ERROR.message
            )
            return
        }

        SDKLog.i("GCJointDispatcherClient", "SDK version:2.0.17.301 ")

        // A null appId or sanBoxToken becomes an empty string. The stored openId and union token
        // are decrypted with KeystoreAesCipher, and the stored login, dialog, auto-login and
        // agreement flags are passed as they are.
        val initParamsBean = InitParamsBean(
            params.enableLog,
            params.appId ?: "",
            params.sanBoxToken ?: "",
            false,
            20017301,
            KeystoreAesCipher.decrypt(SdkPreferences.encryptedOpenId2),
            KeystoreAesCipher.decrypt(SdkPreferences.encryptedUnionToken2),
            SdkPreferences.isLoggedIn,
            SdkPreferences.isShowDialog,
            SdkPreferences.isAutoLogin,
            SdkPreferences.isAgreementAccepted,
            launchMode,
            isNeedGuide,
            params.isNeedProfile,
            ApiManager.getCoreSdkVersionCode()
        )
        // Both outcomes are posted through MultipleExecutor.runOnUiThread, so the game's callback
        // runs from the posted Runnable and not inside startInit's own callback.
        ApiManager.startInit(
            AppContextProvider.sAppContext, initParamsBean,
            { exception ->
                MultipleExecutor.runOnUiThread(Runnable {
                    callback.onFailure(
                        exception.errorCode,
                        exception.message
                    )
                })

            },
            { initBean ->
                MultipleExecutor.runOnUiThread(Runnable {
                    callback.onSuccess(
                        initBean
                    )
                })
            }
        )
    }

    /**
     * 执行退出流程，要显示SDK的退出弹框
     * @param exitCallback 游戏传入的回调
     */
    fun exit(activity: Activity, exitCallback: ExitCallback) {
        // 防抖动限制
        if (!exitLimiter.tryAcquire()) {
            // The throttled path answers with code 1 directly. The dialog path instead forwards
            // whatever code showExitDialog produces.
            exitCallback.onExit(1)
            return
        }

        // A null stored access token is sent as an empty string, not skipped.
        ApiManager.showExitDialog(
            SdkPreferences.accessToken ?: "",
            activity
        ) { code ->
            MultipleExecutor.runOnUiThread { exitCallback.onExit(code) }
        }
    }

    fun reportUserGameInfo(
        userGameInfoParam: UserGameInfoParam,
        callback: APICallback,
    ) {
        // The throttle is checked before the initialized flag. A throttled call therefore reports
        // the frequency error even when the SDK is not initialized.
        if (!reportLimiter.tryAcquire()) {
            callback.onFailure(
                ErrorCode.FREQUENTLY_CALLING_METHOD_ERROR.code,
                ErrorCode.FREQUENTLY_CALLING_METHOD_ERROR.message
            )
            return
        }
        // An uninitialized SDK is reported with GAME_STATE_NOT_LOGIN, not with a separate init
        // error.
        if (!SdkPreferences.isSdkInitialized) {
            callback.onFailure(
                ErrorCode.GAME_STATE_NOT_LOGIN.code,
                ErrorCode.GAME_STATE_NOT_LOGIN.message
            )
            return
        }

        // 游戏参数直接在这里检测
        val data = JsonUtil.toJson(userGameInfoParam)
        // The size is measured in UTF-8 bytes of the JSON, so multi-byte characters count more
        // than once.
        val byteLength = data.toByteArray(Charsets.UTF_8).size
        // Integer division: 1,053,695 bytes gives 1028 and passes, while 1,053,696 bytes gives
        // 1029 and fails. The real limit is therefore 1029 × 1024 bytes.
        if (byteLength / 1024 > 1028) {
            // 超过1M
            callback.onFailure(
                ErrorCode.GAME_STATE_FAILED.code,
                "Reported data exceeds size"
            )
            return
        }
        // The parameter goes through JSON twice: it is serialized with one JsonUtil and parsed
        // back into UserGameInfoBean with the other.
        val bean = com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil.parse(
            data,
            UserGameInfoBean::class.java
        )
        // If parsing yields null, reportGameInfo is not called and this method invokes no callback
        // at all.
        bean?.apply {
            ApiManager.reportGameInfo(bean, callback)
        }
    }

    /**
     * 获取登录状态信息
     * @param callback 回调接口
     */
    fun getLoginInfo(callback: APICallback) {
        // Same gate order as reportUserGameInfo: throttle first, then the initialized check.
        if (!queryLimiter.tryAcquire()) {
            callback.onFailure(
                ErrorCode.FREQUENTLY_CALLING_METHOD_ERROR.code,
                ErrorCode.FREQUENTLY_CALLING_METHOD_ERROR.message
            )
            return
        }
        if (!SdkPreferences.isSdkInitialized) {
            callback.onFailure(
                ErrorCode.GAME_STATE_NOT_LOGIN.code,
                ErrorCode.GAME_STATE_NOT_LOGIN.message
            )
            return
        }
        // The login-info request is carried out by forwarding the app context and the caller's
        // callback to ApiManager.jumpCommunity.
        ApiManager.jumpCommunity(AppContextProvider.sAppContext, callback)
    }

    /**
     * Called only from the quick-pay result callbacks. It packs the outcome into a
     * NoticePayFinishBean and sends it to ApiManager.noticePayFinish.
     */
    private fun reportPayFinish(
        errCode: String,
        orderId: String?,
        isSandbox: Boolean?,
        price: String,
        payMoney: String,
        purchaseTime: Long,
        purchaseProductInfo: String
    ) {
        val param = NoticePayFinishBean(
            errCode,
            orderId,
            isSandbox,
            price,
            payMoney,
            purchaseTime,
            purchaseProductInfo
        )
        ApiManager.noticePayFinish(AppContextProvider.sAppContext, param)
    }

    /**
     * Called once per quick-pay attempt, before the pay flow starts or in place of it. The request
     * JSON goes into the third or fourth slot depending on which launch method calls it.
     */
    private fun reportPayPullUp(
        errCode: String,
        orderId: String,
        productInfo: String?,
        priceProductInfo: String?
    ) {
        val payPullUpBean = PayPullUpBean(errCode, orderId, productInfo, priceProductInfo)
        ApiManager.noticePayPullUp(AppContextProvider.sAppContext, payPullUpBean)
    }

    fun registerCallback(callback: APICallback) {
        // The registered callback is only handed to ApiManager.checkUpdate; this object keeps no
        // reference to it.
        ApiManager.checkUpdate(callback)

    }

    /**
     * 查询已购商品记录
     */
    fun queryOwnedPurchases(iapReq: OwnedPurchasesReq?): Task<OwnedPurchasesResult> {
        // Every IAP query here builds its message the same way: a message key, the app context
        // passed through s_c_620hnr.a, and the request passed through s_c_620hnr.a.
        val iapMessage = IapMessage(
            "msg_get_owned_purchased",
            s_c_620hnr.a(AppContextProvider.sAppContext),
            s_c_620hnr.a(iapReq)
        )
        // The IAPApiTask is handed to the ApiDispatcher singleton, and the Task it returns goes
        // straight back to the caller.
        return ApiDispatcher.getInstance()
            .execute(IAPApiTask(AppContextProvider.sAppContext, iapMessage))
    }

    /**
     * 查询历史已完成购买
     */
    fun queryPurchaseRecords(iapReq: OwnedPurchasesReq?): Task<OwnedPurchasesResult> {
        // Takes the same request type as queryOwnedPurchases and differs only in the message key.
        val iapMessage = IapMessage(
            "msg_get_owned_purchase_record",
            s_c_620hnr.a(AppContextProvider.sAppContext),
            s_c_620hnr.a(iapReq)
        )
        return ApiDispatcher.getInstance()
            .execute(IAPApiTask(AppContextProvider.sAppContext, iapMessage))
    }


    /**
     * 查询商品详情
     */
    fun queryProductInfo(iapReq: ProductInfoReq?): Task<ProductInfoResult> {
        // Product-details lookup; the nullable request is passed to s_c_620hnr.a as it is.
        val iapMessage = IapMessage(
            "msg_get_product_info",
            s_c_620hnr.a(AppContextProvider.sAppContext),
            s_c_620hnr.a(iapReq)
        )
        return ApiDispatcher.getInstance()
            .execute(IAPApiTask(AppContextProvider.sAppContext, iapMessage))
    }

    /**
     * 消耗性商品消耗
     */
    fun consumeProduct(consumeReq: ConsumeReq?): Task<ConsumeResult> {
        // Consumption request, built and dispatched the same way as the queries above.
        val iapMessage = IapMessage(
            "msg_consume_product",
            s_c_620hnr.a(AppContextProvider.sAppContext),
            s_c_620hnr.a(consumeReq)
        )
        return ApiDispatcher.getInstance()
            .execute(IAPApiTask(AppContextProvider.sAppContext, iapMessage))
    }

    /**
     * 取消订阅商品
     */
    fun cancelSubscription(bean: CancelSubscriptionResultReq?): Task<Any> {
        // The returned Task is typed Any, so callers must cast the result themselves.
        val iapMessage = IapMessage(
            "msg_cancel_subscription_product",
            s_c_620hnr.a(AppContextProvider.sAppContext),
            s_c_620hnr.a(bean)
        )
        return ApiDispatcher.getInstance()
            .execute(IAPApiTask(AppContextProvider.sAppContext, iapMessage))
    }

    /**
     * 检查环境是否 ready
     */
    fun checkEnvReady(): Task<IsEnvReadyResult> {
        // The only query with no request object; an empty Bundle fills the payload slot.
        val iapMessage = IapMessage(
            "msg_check_env_ready",
            s_c_620hnr.a(AppContextProvider.sAppContext),
            Bundle()
        )
        return ApiDispatcher.getInstance()
            .execute(IAPApiTask(AppContextProvider.sAppContext, iapMessage))
    }

    /**
     * 拉起支付商品统一下单
     */
    fun launchQuickPay(
        activity: Activity?,
        productOrderIntentReq: ProductOrderIntentReq?,
        quickPayCallback: IapClient.QuickPayCallback?
    ) {
        // Serialized before the login check, so both branches report the same JSON in the pull-up
        // event.
        val productOrderStr =
            com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil.toJson(
                productOrderIntentReq
            )
        // See isLoginStateValid: a loginType of 1 always takes the else branch.
        if (isLoginStateValid()) {
            val iapPayClient = s_c_620hnr(AppContextProvider.sAppContext)
            // The pull-up is reported with "0" codes before the pay flow starts, so it is sent
            // even if launchPayFlow later fails.
            reportPayPullUp("0", "0", productOrderStr, "")
            iapPayClient.launchPayFlow(
                activity,
                "sdk_core",
                productOrderIntentReq,
                object : IapClient.QuickPayCallback {

                    override fun onFail(
                        apiException: ApiException?
                    ) {
                        // If apiException is null, the safe call yields null and toString() gives
                        // "null", which becomes the reported code. The finish report always runs
                        // before the caller is notified.
                        reportPayFinish(
                            apiException?.errorCode.toString(),
                            "",
                            false,
                            "",
                            "",
                            0.toLong(),
                            ""
                        )
                        // The caller's callback is optional, but the finish report above is sent
                        // either way.
                        quickPayCallback?.onFail(apiException)
                    }

                    override fun onSuccess(
                        purchaseResultInfo: PurchaseResultInfo,
                        productInfo: PurchaseProductInfo
                    ) {
                        // Order fields come from productInfo, while the purchase detail string
                        // comes from purchaseResultInfo.
                        reportPayFinish(
                            "0",
                            productInfo.orderId,
                            productInfo.isSandbox,
                            productInfo.price,
                            productInfo.payMoney,
                            productInfo.purchaseTime,
                            purchaseResultInfo.purchaseProductInfo
                        )
                        quickPayCallback?.onSuccess(purchaseResultInfo, productInfo)
                    }
                })
        } else {
            // The same 80015 code goes into both the pull-up report and the ApiException. The
            // caller's onFail runs synchronously here, and no pay flow is launched.
            reportPayPullUp(
                "80015",
                "0",
                productOrderStr,
                ""
            )
            quickPayCallback?.onFail(
                ApiException(80015, ErrorCode.SDK_TOKEN_INVALID.message)
            )
            SDKLog.i("GCJointDispatcherClient", ErrorCode.SDK_TOKEN_INVALID.message)
        }
    }

    /**
     * 拉起支付商品统一下单
     */
    fun launchQuickPayWithPrice(
        activity: Activity?,
        iapReq: ProductOrderIntentWithPriceReq?,
        quickPayCallback: IapClient.QuickPayCallback?
    ) {
        // Same flow as launchQuickPay, but the request JSON is passed as the fourth PayPullUpBean
        // argument instead of the third.
        val priceProductInfo =
            com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil.toJson(iapReq)
        if (isLoginStateValid()) {
            val iapPayClient = s_c_620hnr(AppContextProvider.sAppContext)
            // The third slot is left empty here, mirroring launchQuickPay's empty fourth slot.
            reportPayPullUp("0", "0", "", priceProductInfo)
            iapPayClient.launchPayFlow(
                activity,
                "sdk_core",
                iapReq,
                object : IapClient.QuickPayCallback {
                    override fun onFail(
                        apiException: ApiException?
                    ) {
                        // A null exception is reported as "null" here too, with empty order fields
                        // and a zero purchase time.
                        reportPayFinish(
                            apiException?.errorCode.toString(),
                            "",
                            false,
                            "",
                            "",
                            0.toLong(),
                            ""
                        )
                        quickPayCallback?.onFail(apiException)
                    }

                    override fun onSuccess(
                        purchaseResultInfo: PurchaseResultInfo,
                        productInfo: PurchaseProductInfo
                    ) {
                        //上报支付结束
                        reportPayFinish(
                            "0",
                            productInfo.orderId,
                            productInfo.isSandbox,
                            productInfo.price,
                            productInfo.payMoney,
                            productInfo.purchaseTime,
                            purchaseResultInfo.purchaseProductInfo
                        )
                        // Forwarded only after the finish report has been sent.
                        quickPayCallback?.onSuccess(purchaseResultInfo, productInfo)
                    }
                })
        } else {
            //调拉起支付失败
            reportPayPullUp(
                "80015",
                "0",
                "",
                priceProductInfo
            )
            // A token failure reaches the caller as an exception carrying SDK_TOKEN_INVALID's
            // message.
            quickPayCallback?.onFail(
                ApiException(80015, ErrorCode.SDK_TOKEN_INVALID.message)
            )
            SDKLog.i("GCJointDispatcherClient", ErrorCode.SDK_TOKEN_INVALID.message)
        }
    }

    /**
     * 判断当前登录状态是否有效
     */
    private fun isLoginStateValid(): Boolean {
        // Only the length of the encrypted token is logged, never its value.
        SDKLog.i(
            "GCJointDispatcherClient",
            "isLoginState cloudRealNameAuthMode -> ${SdkPreferences.loginType},is not empty -> ${SdkPreferences.encryptedUnionToken2.length > 0},mode2IsRealName -> ${SdkPreferences.silentMode}"
        )
        // Examples: a loginType of 2 with silentMode false is invalid even when a token is stored.
        // A loginType of 0 with a non-empty token is valid. The token is checked in its encrypted
        // form, without decrypting it.
        return when {
            // A loginType of 1 is rejected no matter what token or silent mode is stored.
            SdkPreferences.loginType == 1 -> false
            // 模式2下，以实名状态为准
            SdkPreferences.loginType == 2 ->
                SdkPreferences.silentMode

            else ->
                //其他模式下，判断token是否为空
                SdkPreferences.encryptedUnionToken2.isNotEmpty()
        }
    }
}
