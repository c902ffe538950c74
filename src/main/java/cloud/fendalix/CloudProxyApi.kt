/*
 * Exposes the game-facing API of a cloud build. Account setup, info reports, community jumps and
 * pay launches become messages built by CloudGameRequestMessageConverter and sent through
 * MessageDispatcher. Purchase queries, consumption and subscription cancellation are wrapped as
 * IAPApiTask calls and handed to TaskRequestSender, which shares that same dispatcher. initialize,
 * reportGameInfo and jumpToCommunity each pass their own CallLimiter first, and the last two also
 * require SdkPreferences.isSdkInitialized. Account messages carry the decrypted open id and token,
 * the region, the session id that initialize writes into SdkPreferences.deviceId, and the host
 * app's version triple. A pay launch goes out only when isRealNameRequired returns true, and
 * otherwise fails with code 80015.
 */
package cloud.fendalix

import android.app.Activity
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import app.cloud.dispatch.CommunityJumpHandler
import app.cloud.dispatch.InitHandler
import app.cloud.dispatch.MessageDispatcher
import app.cloud.dispatch.PayFlowHandler
import app.cloud.dispatch.ReportGameInfoHandler
import com.hihonor.gamecenter.cloudgame.CloudGame
import com.hihonor.gamecenter.cloudgame.data.CloudGameRequestMessageConverter
import com.hihonor.gamecenter.fallback.core.report.ReportManager2
import com.hihonor.gamecenter.fallback.core.utils.SdkConfig
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode
import com.hihonor.gamecenter.gamesdk.common.framework.data.Constants
import com.hihonor.gamecenter.gamesdk.common.framework.data.InitParamsBean
import com.hihonor.gamecenter.gamesdk.common.framework.data.UserGameInfoBean
import com.hihonor.gamecenter.gamesdk.common.framework.utils.CallLimiter
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog
import com.hihonor.gamecenter.gamesdk.sdk.utils.KeystoreAesCipher
import com.hihonor.gamecenter.gamesdk.sdk.utils.SdkPreferences
import com.hihonor.gamecenter.fallback.core.utils.ToastHelper
import com.hihonor.gamecenter.gcjointsdk.APICallback
import com.hihonor.gamecenter.gcjointsdk.model.UserGameInfoParam
import com.hihonor.gamecenter.gcjointsdk.sdk.AppParams
import com.hihonor.iap.framework.aidl.IapMessage
import com.hihonor.iap.framework.data.ApiException
import com.hihonor.iap.framework.utils.JsonUtil
import com.hihonor.iap.sdk.Iap
import com.hihonor.iap.sdk.IapClient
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
import com.hihonor.iap.sdk.tasks.Task
import com.hihonor.iap.sdk.tasks.task.IAPApiTask
import com.hihonor.iap.sdk.tasks.task.TaskApiCall

/**
 * SDK对外接口的代理实现（云游版本）
 */
class CloudProxyApi(private val cloudGame: CloudGame) {

    // 调用频率限制器：防止短时间内重复调用
    private val initLimiter = CallLimiter() // 初始化接口：默认限制
    /**
     * Report and jump calls each own a separate limiter built with the same arguments, so hitting
     * the limit on one does not block the other; initLimiter keeps the class defaults.
     */
    private val reportLimiter = CallLimiter(3000, 6, 3000) // 上报接口
    private val jumpLimiter = CallLimiter(3000, 6, 3000) // 跳转接口

    // IAP请求发送器
    private val requestSender = TaskRequestSender(cloudGame)

    // 消息转换器
    private val messageConverter = CloudGameRequestMessageConverter()

    // 消息发送器
    private val messageSender = MessageDispatcher(cloudGame)

    // 在构造函数中设置依赖关系
    init {
        // Property initializers run in declaration order, so messageSender already exists here.
        // Without this call, TaskRequestSender has no dispatcher and none of its forwarded
        // requests leave the object.
        requestSender.setMessageSender(messageSender)
    }

    /**
     * 检查当前账户状态。true：已经实名登录
     */
    private fun isRealNameRequired(): Boolean {
        // Logs the three preference values that the branch below reads.
        SDKLog.i(TAG, "isLoginState cloudRealNameAuthMode -> ${SdkPreferences.loginType}" +
                ",is not empty -> ${SdkPreferences.encryptedUnionToken2.isNotEmpty()}" +
                ",mode2IsRealName -> ${SdkPreferences.silentMode}")
        // loginType 1 always refuses pay, and 2 allows it only when silentMode is exactly true, so
        // null counts as false. Any other value, including 0, allows pay only when an encrypted
        // token is stored. Example: loginType 3 with no stored token returns false, so
        // launchPayFlow fails with 80015.
        if (SdkPreferences.loginType == 1) {
            return false
        } else if (SdkPreferences.loginType == 2) {
            return (SdkPreferences.silentMode == true)
        } else {
            return SdkPreferences.encryptedUnionToken2.isNotEmpty()
        }
    }

    /**
     * 初始化SDK
     */
    fun initialize(params: AppParams?, mode: Int?, flag: Boolean?, callback: APICallback?) {
        // A throttled call fails through the callback and skips every side effect below, including
        // the preference writes and the start report.
        if (!initLimiter.tryAcquire()) {
            callback?.onFailure(
                ErrorCode.FREQUENTLY_CALLING_METHOD_ERROR.code,
                ErrorCode.FREQUENTLY_CALLING_METHOD_ERROR.message
            )
            return
        }

        // These steps run even when callback is null; in that case only the final server_init send
        // is skipped.
        SdkConfig.scheduleRefresh()
        ReportManager2.initInBackground(true)

        // Each accepted initialize replaces deviceId with the current epoch milliseconds. Every
        // later message sends this value as sessionId, so calling initialize again yields a new
        // session value.
        SdkPreferences.deviceId = System.currentTimeMillis().toString()
        SdkPreferences.isPendingReport = true


        // The start report is sent before the init message is built, so it goes out whether or not
        // the peer later answers.
        CloudReportManager.reportCloudGameStart()

        // 构造请求参数
        val request =
            InitParamsBean(
                params?.enableLog ?: false,
                params?.appId ?: "",
                params?.sanBoxToken ?: "",
                false,
                20017301,
                KeystoreAesCipher.decrypt(SdkPreferences.encryptedOpenId2),
                KeystoreAesCipher.decrypt(SdkPreferences.encryptedUnionToken2),
                SdkPreferences.isLoggedIn,
                SdkPreferences.isShowDialog,
                SdkPreferences.isAutoLogin,
                SdkPreferences.isAgreementAccepted,
                mode ?: 0,
                flag ?: false,
                params?.isNeedProfile ?: false,
                Constants.CORE_VERSION_CODE
            )
        // 获取应用版本名称和版本号
        val (appVersion, clientCode, packageName) = this.getAppVersionInfo()

        // 转换请求为消息并发送给对端
        val message = messageConverter.convertSDKBeanToMessage(
            messageType = "server_init",
            messageCode = 1,
            bean = request,
            openid = KeystoreAesCipher.decrypt(SdkPreferences.encryptedOpenId2),
            token = KeystoreAesCipher.decrypt(SdkPreferences.encryptedUnionToken2),
            unionId = SdkPreferences.region,
            sessionId = SdkPreferences.deviceId,
            clientPackageName = packageName,
            clientVersionName = appVersion,
            clientVersionCode = clientCode,
            gameSdkVersionName = "2.0.17.301",
            gameSdkVersionCode = "20017301",
            messageId = System.nanoTime().toString()
        )

        // 发送请求并处理响应
        callback?.let { cb ->
            messageSender.sendMessage(message, InitHandler(cb))
        }
    }

    /**
     * 获取应用版本信息
     * 
     * @return 返回包含版本名称、版本号和包名的字符串元组 (versionName, versionCode, packageName)
     */
    private fun getAppVersionInfo(): Triple<String, String, String> {
        // Each field stays empty if its lookup fails, and every Throwable is caught, so callers
        // always get three non-null strings.
        var versionName = ""
        var versionCode = ""
        var packageName = ""
        
        // If getPackageInfo throws, or reading versionName into a non-null var fails, all three
        // values stay empty.
        try {
            val context = AppContextProvider.sAppContext
            val pm: PackageManager = context.packageManager
            val packageInfo: PackageInfo = pm.getPackageInfo(context.packageName, 0)
            versionName = packageInfo.versionName
            
            // A failure in this inner block keeps the version name but leaves both versionCode and
            // packageName empty, because packageName is read after versionCode.
            try {
                // The deprecated integer versionCode is read and turned into a decimal string.
                @Suppress("DEPRECATION")
                versionCode = packageInfo.versionCode.toString()
                
                packageName = packageInfo.packageName
            } catch (e: Throwable) {
                // 忽略版本号获取异常
            }
        } catch (e: Throwable) {
            // 忽略版本名获取异常
        }
        
        return Triple(versionName, versionCode, packageName)
    }


    /**
     * 上报用户和游戏数据
     */
    fun reportGameInfo(
        params: UserGameInfoParam,
        callback: APICallback?
    ) {
        // Throttled reports fail before the initialization check, so the caller sees the frequency
        // error first.
        if (!reportLimiter.tryAcquire()) {
            callback?.onFailure(
                ErrorCode.FREQUENTLY_CALLING_METHOD_ERROR.code,
                ErrorCode.FREQUENTLY_CALLING_METHOD_ERROR.message
            )
            return
        }

        // An SDK that is not initialized is reported with the not-login error code.
        if (!SdkPreferences.isSdkInitialized) {
            callback?.onFailure(
                ErrorCode.GAME_STATE_NOT_LOGIN.code,
                ErrorCode.GAME_STATE_NOT_LOGIN.message
            )
            return
        }


        // The caller's object is measured as JSON in the platform default charset. It is then
        // parsed back into UserGameInfoBean with the framework JsonUtil, so the converter receives
        // that type.
        val jsonData = JsonUtil.toJson(params)
        val maxSizeInKB = 1028 // 设置最大大小为1028KB
        // Integer division truncates: 1,053,696 bytes gives 1029 KB and is rejected, while
        // 1,053,695 bytes gives 1028 and passes. The real cap is therefore just under 1029 × 1024
        // bytes.
        val currentSizeInKB =
            jsonData.toByteArray().size / 1024
        if (currentSizeInKB > maxSizeInKB) {
            callback?.onFailure(
                ErrorCode.GAME_STATE_FAILED.code,
                "Reported data exceeds size"
            )
            return
        }
        val request = com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil.parse(
            jsonData,
            UserGameInfoBean::class.java
        )

        // 获取应用版本名称和版本号
        val (appVersion, clientCode, packageName) = this.getAppVersionInfo()

        // 转换请求为消息并发送给对端
        val message = messageConverter.convertSDKBeanToMessage(
            messageType = "server_report_game_info",
            messageCode = 1,
            bean = request,
            openid = KeystoreAesCipher.decrypt(SdkPreferences.encryptedOpenId2),
            token = KeystoreAesCipher.decrypt(SdkPreferences.encryptedUnionToken2),
            unionId = SdkPreferences.region,
            sessionId = SdkPreferences.deviceId,
            clientPackageName = packageName,
            clientVersionName = appVersion,
            clientVersionCode = clientCode,
            gameSdkVersionName = "2.0.17.301",
            gameSdkVersionCode = "20017301",
            messageId = System.nanoTime().toString()
        )

        // 发送请求并处理响应
        callback?.let {
            // Without a callback no message is sent, so the report is dropped even after every
            // check has passed.
            messageSender.sendMessage(message, ReportGameInfoHandler(it))
        }
    }

    /**
     * 跳转到游戏社区
     */
    fun jumpToCommunity(
        callback: APICallback?
    ) {
        // Same throttle pattern as reportGameInfo, but on its own limiter.
        if (!jumpLimiter.tryAcquire()) {
            callback?.onFailure(
                ErrorCode.FREQUENTLY_CALLING_METHOD_ERROR.code,
                ErrorCode.FREQUENTLY_CALLING_METHOD_ERROR.message
            )
            return
        }

        // 检查SDK状态
        if (!SdkPreferences.isSdkInitialized) {
            callback?.onFailure(
                ErrorCode.GAME_STATE_NOT_LOGIN.code,
                ErrorCode.GAME_STATE_NOT_LOGIN.message
            )
            return
        }

        // 获取应用版本名称和版本号
        val (appVersion, clientCode, packageName) = this.getAppVersionInfo()

        // 转换请求为消息并发送给对端
        val message = messageConverter.convertSDKBeanToMessage(
            messageType = "server_jump_community",
            messageCode = 1,
            bean = "",
            openid = KeystoreAesCipher.decrypt(SdkPreferences.encryptedOpenId2),
            token = KeystoreAesCipher.decrypt(SdkPreferences.encryptedUnionToken2),
            unionId = SdkPreferences.region,
            sessionId = SdkPreferences.deviceId,
            clientPackageName = packageName,
            clientVersionName = appVersion,
            clientVersionCode =clientCode,
            gameSdkVersionName = "2.0.17.301",
            gameSdkVersionCode = "20017301",
            messageId = System.nanoTime().toString(),
        )

        // 发送请求并处理响应
        callback?.let {
            // The message carries an empty string as its bean, so the peer receives only the
            // identity and client fields; as elsewhere, nothing is sent when callback is null.
            messageSender.sendMessage(message, CommunityJumpHandler(it))
        }
    }


    /**
     * 消耗商品
     */
    fun consumeProduct(consumeReq: ConsumeReq): Task<ConsumeResult?> {
        // Each IAP method builds an IAPApiTask whose IapMessage holds the event type, an
        // IapPayClient header and the request as a Bundle. TaskRequestSender later reads the event
        // type back and builds the peer message from the original request object, not from the
        // bundle.
        val apiCall: TaskApiCall<ConsumeResult?> = IAPApiTask<ConsumeResult?>(
            AppContextProvider.sAppContext,
            IapMessage(
                "msg_consume_product",
                IapPayClient.buildHeader(AppContextProvider.sAppContext),
                IapPayClient.toBundle(consumeReq)
            )
        )
        // The returned Task comes from the completion source that sendTask attaches to apiCall
        // before sending.
        return requestSender.sendTask<ConsumeResult?, ConsumeReq?>(apiCall, consumeReq)
    }

    /**
     * 查询已购商品
     */
    fun getOwnedPurchases(ownedPurchasesReq: OwnedPurchasesReq): Task<OwnedPurchasesResult?> {
        // Same pattern as consumeProduct, under the owned-purchases event type.
        val apiCall: TaskApiCall<OwnedPurchasesResult?> = IAPApiTask<OwnedPurchasesResult?>(
            AppContextProvider.sAppContext, IapMessage(
                "msg_get_owned_purchased",
                IapPayClient.buildHeader(AppContextProvider.sAppContext),
                IapPayClient.toBundle(ownedPurchasesReq)
            )
        )
        return requestSender.sendTask<OwnedPurchasesResult?, OwnedPurchasesReq?>(
            apiCall,
            ownedPurchasesReq
        )
    }

    /**
     * 查询已购记录
     */
    fun getOwnedPurchaseRecords(ownedPurchasesReq: OwnedPurchasesReq): Task<OwnedPurchasesResult?> {
        // Same request type as getOwnedPurchases, but under the purchase-record event type.
        val apiCall: TaskApiCall<OwnedPurchasesResult?> = IAPApiTask<OwnedPurchasesResult?>(
            AppContextProvider.sAppContext, IapMessage(
                "msg_get_owned_purchase_record",
                IapPayClient.buildHeader(AppContextProvider.sAppContext),
                IapPayClient.toBundle(ownedPurchasesReq)
            )
        )
        return requestSender.sendTask<OwnedPurchasesResult?, OwnedPurchasesReq?>(
            apiCall,
            ownedPurchasesReq
        )
    }

    /**
     * 查询商品信息
     */
    fun queryProductInfo(productInfoReq: ProductInfoReq): Task<ProductInfoResult?> {
        val apiCall: TaskApiCall<ProductInfoResult?> = IAPApiTask<ProductInfoResult?>(
            AppContextProvider.sAppContext, IapMessage(
                "msg_get_product_info",
                IapPayClient.buildHeader(AppContextProvider.sAppContext),
                IapPayClient.toBundle(productInfoReq)
            )
        )
        return requestSender.sendTask<ProductInfoResult?, ProductInfoReq?>(apiCall, productInfoReq)
    }

    /**
     * 检查环境
     */
    fun checkEnvReady(): Task<IsEnvReadyResult?> {
        // The empty Bundle and the null request are enough here, because TaskRequestSender answers
        // this event type locally and never sends it to the peer.
        val apiCall: TaskApiCall<IsEnvReadyResult?> = IAPApiTask<IsEnvReadyResult?>(
            AppContextProvider.sAppContext, IapMessage(
                "msg_check_env_ready",
                IapPayClient.buildHeader(AppContextProvider.sAppContext),
                Bundle()
            )
        )
        return requestSender.sendTask<IsEnvReadyResult?, Any?>(apiCall, null)
    }

    /**
     * 取消订阅
     */
    fun cancelSubscription(cancelSubscriptionResultReq: CancelSubscriptionResultReq): Task<Any?> {
        // The result type is Any?, so callers get whatever the response handler puts into the
        // task, untyped.
        val apiCall: TaskApiCall<Any?> = IAPApiTask<Any?>(
            AppContextProvider.sAppContext, IapMessage(
                "msg_cancel_subscription_product",
                IapPayClient.buildHeader(AppContextProvider.sAppContext),
                IapPayClient.toBundle(cancelSubscriptionResultReq)
            )
        )
        return requestSender.sendTask<Any?, CancelSubscriptionResultReq?>(
            apiCall,
            cancelSubscriptionResultReq
        )
    }

    /**
     * 常规支付（跨端通信支付）
     */
    fun launchPayFlow(
        activity: Activity,
        productOrderIntentReq: ProductOrderIntentReq,
        quickPayCallback: IapClient.QuickPayCallback
    ) {
        SDKLog.d(TAG, " pms launchPayFlow start")
        // True means pay may proceed; isRealNameRequired decides which login states allow it.
        var isNeedPayByNoLogin = isRealNameRequired()
        if (isNeedPayByNoLogin) {
            // Pay messages use the IAP converter with Iap.sAppId, Iap.sCpId and the activity's
            // package name, instead of the account fields that initialize uses.
            val message = messageConverter.convertIAPSDKBeanToMessage(
                context = AppContextProvider.sAppContext,
                messageType = "msg_create_product_order_intent",
                messageCode = 1,
                bean = productOrderIntentReq,
                appId = Iap.sAppId,
                cpId = Iap.sCpId,
                packageName = activity.getPackageName(),
                messageId = System.nanoTime().toString()
            )

            // The request is serialized separately, so the pull-up report records the full order
            // intent with code 0.
            var jsonReq = com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil.toJson(productOrderIntentReq)
            CloudReportManager.reportPaymentPullUp("0", jsonReq)

            // PayFlowHandler passes the peer's reply to quickPayCallback; this branch never calls
            // the callback itself.
            messageSender.sendMessage(
                message,
                PayFlowHandler(quickPayCallback)
            )
        } else {
            // In the refusal path the user sees a toast, a pull-up report with code 80015 is sent,
            // and the callback fails with that same code and the token-invalid message.
            val noLoginErrorMsg =
                AppContextProvider.sAppContext.resources.getString(R.string.game_sdk_no_pay_by_no_login)
            ToastHelper.showToast(noLoginErrorMsg)
            CloudReportManager.reportPaymentPullUp("80015")
            quickPayCallback.onFail(ApiException(80015, ErrorCode.SDK_TOKEN_INVALID.message))
            SDKLog.i(TAG, ErrorCode.SDK_TOKEN_INVALID.message)
        }
    }

    /**
     * 含有金额的支付（跨端通信支付）
     */
    fun launchPayFlowWithPrice(
        activity: Activity,
        productOrderIntentWithPriceReq: ProductOrderIntentWithPriceReq,
        quickPayCallback: IapClient.QuickPayCallback
    ) {
        // Same flow as launchPayFlow; only the message type and the report argument differ.
        SDKLog.d(TAG, " price launchPayFlow start")

        val isNeedPayByNoLogin = isRealNameRequired()
        if (isNeedPayByNoLogin) {
            val message = messageConverter.convertIAPSDKBeanToMessage(
                context = AppContextProvider.sAppContext,
                messageType = "msg_create_product_order_with_price_intent",
                messageCode = 1,
                bean = productOrderIntentWithPriceReq,
                appId = Iap.sAppId,
                cpId = Iap.sCpId,
                packageName = activity.getPackageName(),
                messageId = System.nanoTime().toString()
            )
            var jsonReq = com.hihonor.gamecenter.gamesdk.common.framework.utils.JsonUtil.toJson(productOrderIntentWithPriceReq)
            // The JSON is passed by name, so the report stores it under payIntentWithPrice rather
            // than the positional slot the plain pay flow uses.
            CloudReportManager.reportPaymentPullUp("0", payIntentWithPrice = jsonReq)
            messageSender.sendMessage(
                message,
                PayFlowHandler(quickPayCallback)
            )
        } else {
            val noLoginErrorMsg =
                AppContextProvider.sAppContext.resources.getString(R.string.game_sdk_no_pay_by_no_login)
            ToastHelper.showToast(noLoginErrorMsg)
            CloudReportManager.reportPaymentPullUp("80015")
            quickPayCallback.onFail(ApiException(80015, ErrorCode.SDK_TOKEN_INVALID.message))
            SDKLog.i(TAG, ErrorCode.SDK_TOKEN_INVALID.message)
        }
    }

    companion object {
        /**
         * TaskRequestSender uses the same tag string, so logs from both classes appear under one
         * tag.
         */
        private const val TAG = "ProxyApi"
    }
}
