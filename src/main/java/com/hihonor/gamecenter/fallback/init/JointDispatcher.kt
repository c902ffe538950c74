/*
 * Routes a game's SDK calls to FallbackApiManager and to the in-app purchase client through one
 * shared singleton. init sets up the shared state that the other methods read: it stores the
 * application context in AppContextHolder, connects activity lifecycle events to duration tracking
 * and background notices, and registers a binder before starting the SDK. initSdk, exit and
 * reportUserGameInfo must each pass a CallLimiter before they forward a request. The IAP methods
 * wrap a message key, a header and a body in an IapMessage and dispatch it through ApiDispatcher.
 * The two quick-pay methods check the login state stored in SdkPreferences and report pull-up and
 * finish events around the pay flow.
 */
package com.hihonor.gamecenter.fallback.init

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.hihonor.gamecenter.fallback.core.AppContextHolder
import com.hihonor.gamecenter.fallback.core.service.FallbackServiceStub
import app.process.ProcessNameUtils
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.common.framework.data.InitParamsFallbackBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.NoticePayFinishBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.PayPullUpBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.RunInvisibleBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.UserGameInfoBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.CallLimiter
import com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil as SdkJsonUtil
import com.hihonor.gamecenter.gamesdk.sdk.ActivityTracker
import com.hihonor.gamecenter.gamesdk.sdk.download.MultipleExecutor
import com.hihonor.gamecenter.gamesdk.sdk.fallback.FallbackApiManager
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.resource.ResourceUtil
import com.hihonor.gamecenter.gamesdk.sdk.utils.KeystoreAesCipher
import com.hihonor.gamecenter.gamesdk.sdk.utils.SdkPreferences
import com.hihonor.gamecenter.gcjointsdk.APICallback
import com.hihonor.gamecenter.fallback.init.ExitCallback
import com.hihonor.gamecenter.gcjointsdk.model.UserGameInfoParam
import com.hihonor.iap.framework.aidl.IapMessage
import com.hihonor.iap.framework.data.ApiException
import com.hihonor.iap.framework.utils.JsonUtil
import com.hihonor.iap.sdk.IapClient.QuickPayCallback
import com.hihonor.iap.sdk.IapPayClient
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
import app.fallback.FallbackDurationCollector
import app.ipc.link.ApiDispatcher

/**
 * The private constructor leaves the companion's instance as the only object, and all gating state
 * lives in the companion, so every caller shares the same limiters and init flag.
 */
class JointDispatcher private constructor() {
    /**
     * Decides login from SdkPreferences by loginType: a loginType of 1 always gives false, 2
     * returns silentMode as stored, and any other value gives true only when the stored encrypted
     * union token is non-empty. For example, loginType 0 with an empty token gives false.
     */
    private fun checkLoginState(): Boolean {
        SDKLog.i(TAG, "isLoginState cloudRealNameAuthMode -> ${SdkPreferences.loginType},is not empty -> ${SdkPreferences.encryptedUnionToken2.length > 0},mode2IsRealName -> ${SdkPreferences.silentMode}")
        if (SdkPreferences.loginType == 1) {
            return false
        } else if (SdkPreferences.loginType == 2) {
            return SdkPreferences.silentMode
        } else {
            return if (SdkPreferences.encryptedUnionToken2.length > 0) true else false
        }
    }
    companion object {
        private const val TAG = "GCJointDispatcherClient"
        val instance = JointDispatcher()
        @JvmField val INSTANCE: JointDispatcher = instance
        /**
         * Set once the first main-process init has run, so later init calls in that process
         * register nothing a second time.
         */
        private var initialized = false
        /**
         * initLimiter and exitLimiter use the default CallLimiter settings. reportLimiter is built
         * with its own arguments, so reporting is throttled separately from init and exit.
         */
        private var initLimiter = CallLimiter()
        private var exitLimiter = CallLimiter()
        private var reportLimiter = CallLimiter(3 * 1000, 6, 3 * 1000)
    }
    /**
     * Uses the message key for owned purchases. queryOwnedPurchaseRecords below sends the same
     * request type under a different key.
     */
    fun queryOwnedPurchases(req: OwnedPurchasesReq?): Task<OwnedPurchasesResult?>? {
        return ApiDispatcher.getInstance().execute(IAPApiTask<OwnedPurchasesResult?>(
            AppContextHolder.getAppContext(), IapMessage(
                "msg_get_owned_purchased",
                IapPayClient.buildHeader(AppContextHolder.getAppContext()),
                IapPayClient.buildBody<OwnedPurchasesReq?>(req))
        ))
    }
    fun init(application: Application) {
        // Only the process whose name equals the package name, which is the app's main process,
        // runs setup. Other processes of the same app skip it entirely.
        if (application.packageName == ProcessNameUtils.getProcessName(application) && !initialized) {
            initialized = true
            AppContextHolder.init(application.applicationContext)
            ActivityTracker.register(application,
                object : ActivityTracker.ActivityStatusListener {
                    override fun onGameForeground() {
                        FallbackDurationCollector.instance.onForeground();
                    }
                    // A game moving to the background, rather than being destroyed, is recorded as
                    // background time with argument 1. Both cases are then forwarded as a
                    // RunInvisibleBean carrying the destroyed flag.
                    override fun onGameStateChange(activity: Activity, isGameDestroyed: Boolean) {
                        if (!isGameDestroyed) {
                            FallbackDurationCollector.instance.onBackground(1);
                        }
                        FallbackApiManager.instance.runBackgroundInvisible(
                            RunInvisibleBean(isGameDestroyed)
                        )
                    }
                })
            // The stub is registered under this fixed key before initiateSdk, so it is in place by
            // the time the SDK starts.
            FallbackApiManager.instance.registerBinder("fallback_gcjoint_binder_key", FallbackServiceStub())
            FallbackApiManager.instance.initiateSdk()
        }
    }
    fun initSdk(
        params: AppParams, environment: Int, isFallback: Boolean,
        from: String, versionCode: Int, resultMessage: String,
        callback: APICallback
    ) {
        // When the limiter refuses a call, the callback fails with the frequent-call error and
        // nothing else runs.
        if (!initLimiter.tryAcquire()) {
            callback.onFailure(ErrorCode.FREQUENTLY_CALLING_METHOD_ERROR.code, ErrorCode.FREQUENTLY_CALLING_METHOD_ERROR.message)
            return
        }
        SDKLog.i(TAG, "SDK version:2.0.17.301 ")
        ResourceUtil.setResourceIdMode(params.resourceIdMode)
        val context = AppContextHolder.getAppContext()
        // A null appId or sandbox token is passed on as an empty string rather than as null.
        val appId = params.appId ?: ""
        val sanBoxToken = params.sanBoxToken ?: ""
        // The stored openId and union token are decrypted here, so the bean carries plain values
        // together with the login, dialog, auto-login and agreement flags read from
        // SdkPreferences.
        val initParamsFallbackBean = InitParamsFallbackBean(
            params.enableLog, appId, sanBoxToken, false, 20017301,
            KeystoreAesCipher.decrypt(SdkPreferences.encryptedOpenId2),
            KeystoreAesCipher.decrypt(SdkPreferences.encryptedUnionToken2),
            SdkPreferences.isLoggedIn, SdkPreferences.isShowDialog, SdkPreferences.isAutoLogin,
            SdkPreferences.isAgreementAccepted, environment, isFallback, params.isNeedProfile
        )
        // The first lambda is the failure path and the second is the success path. Each one hands
        // its result to MultipleExecutor.runOnUiThread before calling the game's callback.
        FallbackApiManager.instance.startInit(context, initParamsFallbackBean, from, versionCode, resultMessage, {
            MultipleExecutor.runOnUiThread {
                callback.onFailure(it.errorCode, it.message)
            }
        }, {
            MultipleExecutor.runOnUiThread {
                callback.onSuccess(it)
            }
        })
    }
    fun exit(activity: Activity, exitCallback: ExitCallback) {
        if (!exitLimiter.tryAcquire()) {
            // A throttled exit still reports through onExit, with the value 1, so the caller
            // always gets a response.
            exitCallback.onExit(1)
            return
        }
        // A missing access token is passed as an empty string.
        FallbackApiManager.instance.showExitDialog(SdkPreferences.accessToken.orEmpty(), activity) {
            MultipleExecutor.runOnUiThread {
                exitCallback.onExit(it)
            }
        }
    }
    fun reportUserGameInfo(userGameInfoParam: UserGameInfoParam, callback: APICallback) {
        if (!reportLimiter.tryAcquire()) {
            callback.onFailure(ErrorCode.FREQUENTLY_CALLING_METHOD_ERROR.code, ErrorCode.FREQUENTLY_CALLING_METHOD_ERROR.message)
            return
        }
        // Reporting is refused with the not-login error until SdkPreferences marks the SDK as
        // initialized.
        if (!SdkPreferences.isSdkInitialized) {
            callback.onFailure(ErrorCode.GAME_STATE_NOT_LOGIN.code, ErrorCode.GAME_STATE_NOT_LOGIN.message)
            return
        }
        val params = JsonUtil.toJson(userGameInfoParam)
        // The size check measures the UTF-8 bytes of the JSON, not its character count. Integer
        // division means 1053695 bytes gives 1028 and is accepted, while 1053696 bytes gives 1029
        // and is rejected.
        val bytes = params.toByteArray()
        // payloads larger than 1028 KB are rejected
        if (bytes.size / 1024 > 1028) {
            callback.onFailure(ErrorCode.GAME_STATE_FAILED.code, "Reported data exceeds size")
            return
        }
        // reportGameInfo runs only when parsing the JSON back into a UserGameInfoBean returns a
        // non-null bean. The callback is then handed to the manager along with the bean.
        SdkJsonUtil.parse(params, UserGameInfoBean::class.java)?.also {
            FallbackApiManager.instance.reportGameInfo(it, callback)
        }
    }
    /**
     * Packs the outcome of a pay flow into a NoticePayFinishBean for the manager. A failed flow
     * passes empty strings, false and 0L for the order fields.
     */
    private fun notifyPayFinish(
        errorCode: String, orderId: String?, sandbox: Boolean?, price: String,
        payMoney: String, purchaseTime: Long, productParamStr: String
    ) {
        val bean = NoticePayFinishBean(errorCode, orderId, sandbox, price, payMoney, purchaseTime, productParamStr)
        FallbackApiManager.instance.noticePayFinish(AppContextHolder.getAppContext(), bean)
    }
    /**
     * Sends one pull-up notice. Only one of the two request strings is filled, depending on which
     * quick-pay method made the call.
     */
    private fun notifyPayPullUp(datePay: String, loginState: String, productOrderIntentParamStr: String, productOrderIntentWithPriceParamStr: String) {
        val bean = PayPullUpBean(datePay, loginState, productOrderIntentParamStr, productOrderIntentWithPriceParamStr)
        FallbackApiManager.instance.noticePayPullUp(AppContextHolder.getAppContext(), bean)
    }
    fun consumeProduct(req: ConsumeReq?): Task<ConsumeResult?>? {
        return ApiDispatcher.getInstance().execute(IAPApiTask<ConsumeResult?>(
            AppContextHolder.getAppContext(), IapMessage(
                "msg_consume_product",
                IapPayClient.buildHeader(AppContextHolder.getAppContext()),
                IapPayClient.buildBody<ConsumeReq?>(req)
            )
        ))
    }
    fun queryOwnedPurchaseRecords(req: OwnedPurchasesReq?): Task<OwnedPurchasesResult?>? {
        return ApiDispatcher.getInstance().execute(IAPApiTask<OwnedPurchasesResult?>(
            AppContextHolder.getAppContext(),
            IapMessage(
                "msg_get_owned_purchase_record",
                IapPayClient.buildHeader(AppContextHolder.getAppContext()),
                IapPayClient.buildBody<OwnedPurchasesReq?>(req)
            )
        ))
    }
    fun queryProductInfo(req: ProductInfoReq?): Task<ProductInfoResult?>? {
        return ApiDispatcher.getInstance().execute(IAPApiTask<ProductInfoResult?>(
            AppContextHolder.getAppContext(), IapMessage(
                "msg_get_product_info",
                IapPayClient.buildHeader(AppContextHolder.getAppContext()),
                IapPayClient.buildBody<ProductInfoReq?>(req)
            )
        ))
    }
    /**
     * There is no request object here, so an empty Bundle is sent as the body.
     */
    fun checkEnvReady(): Task<IsEnvReadyResult?>? {
        return ApiDispatcher.getInstance().execute(IAPApiTask<IsEnvReadyResult?>(
            AppContextHolder.getAppContext(), IapMessage(
                "msg_check_env_ready",
                IapPayClient.buildHeader(AppContextHolder.getAppContext()),
                Bundle()
            )
        ))
    }
    /**
     * The result type is Any? because no typed result is declared for cancellation.
     */
    fun cancelSubscription(req: CancelSubscriptionResultReq?): Task<Any?>? {
        return ApiDispatcher.getInstance().execute(IAPApiTask<Any?>(
            AppContextHolder.getAppContext(),
            IapMessage(
                "msg_cancel_subscription_product",
                IapPayClient.buildHeader(AppContextHolder.getAppContext()),
                IapPayClient.buildBody<CancelSubscriptionResultReq?>(req))
        ))
    }

    /**
     * The request is serialized before the login check, so the pull-up notice carries it on both
     * the accepted path and the refused path.
     */
    fun launchQuickPay(activity: Activity?, req: ProductOrderIntentReq?, callback: QuickPayCallback?) {
        val productOrderIntentParam = SdkJsonUtil.toJson(req)
        if (checkLoginState()) {
            val client = IapPayClient(AppContextHolder.getAppContext())
            // The pull-up notice is sent before launchPayFlow, so it always precedes the finish
            // notice sent from either callback.
            notifyPayPullUp("0", "0", productOrderIntentParam, "")
            client.launchPayFlow(activity, "sdk_fallback", req, object : QuickPayCallback {
                override fun onSuccess(purchaseResultInfo: PurchaseResultInfo, productInfo: PurchaseProductInfo) {
                    val orderId = productInfo.orderId
                    val isSandbox = productInfo.isSandbox()
                    val price = productInfo.getPrice()
                    val payMoney = productInfo.getPayMoney()
                    val purchaseTime = productInfo.purchaseTime
                    val productParamStr = purchaseResultInfo.getPurchaseProductInfo()
                    // A successful payment is reported with code "0" and the order fields read
                    // from productInfo, and only then is the caller's callback invoked.
                    notifyPayFinish("0", orderId, isSandbox, price, payMoney, purchaseTime, productParamStr)
                    callback?.onSuccess(purchaseResultInfo, productInfo)
                }

                override fun onFail(apiException: ApiException?) {
                    // If apiException is null, the safe call yields null and toString() turns it
                    // into the string "null", which becomes the reported code.
                    notifyPayFinish(apiException?.errorCode.toString(), "", false, "", "", 0L, "")
                    callback?.onFail(apiException)
                }

            })
        } else {
            // When not logged in, the pay flow never starts. The pull-up notice records code
            // 80015, and the caller receives an ApiException with that same code and the
            // token-invalid message.
            notifyPayPullUp("80015", "0",  productOrderIntentParam, "")
            callback?.onFail(ApiException(80015, ErrorCode.SDK_TOKEN_INVALID.message))
            SDKLog.i(TAG, ErrorCode.SDK_TOKEN_INVALID.message)
        }
    }
    /**
     * Follows the same flow as launchQuickPay, except that the serialized request goes into the
     * with-price slot of the pull-up notice.
     */
    fun launchQuickPayWithPrice(activity: Activity?, req: ProductOrderIntentWithPriceReq?, callback: QuickPayCallback?) {
        val productOrderIntentWithPriceParam = SdkJsonUtil.toJson(req)
        if (checkLoginState()) {
            val client = IapPayClient(AppContextHolder.getAppContext())
            notifyPayPullUp("0", "0", "", productOrderIntentWithPriceParam)
            client.launchPayFlow(activity, "sdk_fallback", req, object : QuickPayCallback {
                override fun onSuccess(purchaseResultInfo: PurchaseResultInfo, productInfo: PurchaseProductInfo) {
                    val orderId = productInfo.orderId
                    val isSandbox = productInfo.isSandbox()
                    val price = productInfo.getPrice()
                    val payMoney = productInfo.getPayMoney()
                    val purchaseTime = productInfo.purchaseTime
                    val productParamStr = purchaseResultInfo.getPurchaseProductInfo()
                    notifyPayFinish("0", orderId, isSandbox, price, payMoney, purchaseTime, productParamStr)
                    callback?.onSuccess(purchaseResultInfo, productInfo)
                }

                override fun onFail(apiException: ApiException?) {
                    notifyPayFinish(apiException?.errorCode.toString(), "", false, "", "", 0L, "")
                    callback?.onFail(apiException)
                }

            })
        } else {
            notifyPayPullUp("80015", "0", "", productOrderIntentWithPriceParam)
            callback?.onFail((ApiException(80015, ErrorCode.SDK_TOKEN_INVALID.message)))
            SDKLog.i(TAG, ErrorCode.SDK_TOKEN_INVALID.message)
        }
    }
    /**
     * Despite its name, this method only forwards the callback to checkUpdate.
     */
    fun registerCallback(callback: APICallback) {
        FallbackApiManager.instance.checkUpdate(callback)
    }
}
