/*
 * Static entry point that routes payment, exit, update and reporting calls to one of three
 * backends. Most public methods check them in the same order: a cloud proxy when init built a
 * CloudGame that reports running on cloud, then GameJointDispatcher when com.hihonor.id exposes
 * the GameService component, otherwise JointDispatcher. init must run first, because it stores the
 * app and CP ids on Iap and creates the cloudGame/proxyApi pair that isCloudEnvironment needs;
 * until then every call skips the cloud branch. Service presence is probed once and cached in
 * isMMSInstalled/hasChecked, and init clears that cache so each initialization probes again. For
 * init (bind, timeout or disconnect errors) and for exit and user-info reporting (bind error
 * only), a service failure reroutes the request to JointDispatcher.
 */
package com.hihonor.gamecenter.gcjointsdk.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import cloud.fendalix.CloudProxyApi;

import com.hihonor.gamecenter.cloudgame.CloudGame;
import com.hihonor.gamecenter.fallback.init.AntiAddictionCallback;
import com.hihonor.gamecenter.fallback.init.JointDispatcher;
import com.hihonor.gamecenter.gamesdk.common.framework.ErrorCode;
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider;
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog;
import com.hihonor.gamecenter.gcjointsdk.APICallback;
import com.hihonor.gamecenter.fallback.init.ExitCallback;
import com.hihonor.gamecenter.gcjointsdk.model.UserGameInfoParam;
import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.sdk.Iap;
import com.hihonor.iap.sdk.IapClient;
import com.hihonor.iap.sdk.bean.CancelSubscriptionResultReq;
import com.hihonor.iap.sdk.bean.ConsumeReq;
import com.hihonor.iap.sdk.bean.ConsumeResult;
import com.hihonor.iap.sdk.bean.IsEnvReadyResult;
import com.hihonor.iap.sdk.bean.OwnedPurchasesReq;
import com.hihonor.iap.sdk.bean.OwnedPurchasesResult;
import com.hihonor.iap.sdk.bean.ProductInfoReq;
import com.hihonor.iap.sdk.bean.ProductInfoResult;
import com.hihonor.gamecenter.fallback.core.bean.ProductOrderIntentReq;
import com.hihonor.gamecenter.fallback.core.bean.ProductOrderIntentWithPriceReq;
import com.hihonor.iap.sdk.bean.PurchaseProductInfo;
import com.hihonor.iap.sdk.bean.PurchaseResultInfo;
import com.hihonor.iap.sdk.tasks.Task;

import app.keepalive.KeepHelper;

import java.util.List;

import sdk.util.DeviceUtils2;

public class GCJointSdk {

    private static final String TAG = "GCJointSdk";
    /**
     * Cached result of hasGameService; meaningful only while hasChecked is true.
     */
    private static boolean isMMSInstalled;
    /**
     * False until the first probe, and set back to false by each init.
     */
    private static boolean hasChecked;
    /**
     * Created together with proxyApi by createCloudGame and kept across calls; both stay null
     * until init runs with a factory.
     */
    private static CloudGame cloudGame;
    private static CloudProxyApi proxyApi;

    /**
     * Returns true only when DeviceUtils2 accepts the com.hihonor.id package for the intent and
     * the package manager resolves at least one service for the explicit GameService component; a
     * null or empty query result counts as absent.
     */
    private static boolean hasGameService(Context context) {
        Intent intent = new Intent();
        if (DeviceUtils2.INSTANCE.setIntentPackage(intent, "com.hihonor.id")) {
            intent.setClassName("com.hihonor.id",
                    "com.hihonor.gamecenter.gamesdk.core.service.GameService");
            List<ResolveInfo> resolveInfos = context.getPackageManager()
                    .queryIntentServices(intent, 0);
            boolean result = resolveInfos != null && resolveInfos.size() > 0;
            SDKLog.INSTANCE.d(TAG, "check service in com.hihonor.id," + result);
            return result;
        } else {
            SDKLog.INSTANCE.i(TAG, "has not GameService");
            return false;
        }
    }

    /**
     * A null factory leaves any earlier cloudGame and proxyApi in place; otherwise each call
     * replaces both with a fresh pair, the proxy wrapping the new game.
     */
    private static void createCloudGame(AppParams params) {
        if (params.cloudGameFactory == null) {
            return;
        }

        cloudGame = params.cloudGameFactory.create();
        proxyApi = new CloudProxyApi(cloudGame);
    }

    /**
     * All three checks are needed: the first two guard the proxy calls against null, and
     * isRunOnCloud is asked anew on every routing decision rather than cached.
     */
    private static boolean isCloudEnvironment() {
        return cloudGame != null && proxyApi != null && cloudGame.isRunOnCloud();
    }

    /**
     * Probes for the service once through AppContextProvider.sAppContext and reuses the answer
     * until hasChecked is reset, which happens only in init.
     */
    private static boolean checkMMSInstalled() {
        if (hasChecked) {
            return isMMSInstalled;
        }
        isMMSInstalled = hasGameService(AppContextProvider.sAppContext);
        hasChecked = true;
        return isMMSInstalled;
    }

    /**
     * 初始化
     *
     * @param appParams 参数
     * @param apiCallback 回调
     */
    public static void init(AppParams appParams, APICallback apiCallback) {
        // Shorthand that initializes with resource-id mode 0 and isOverSeas false.
        init(appParams, 0, false, apiCallback);
    }

    /**
     * 初始化
     *
     * @param appParams 参数
     * @param apiCallback 回调
     */
    @Deprecated
    public static void init(AppParams appParams, int resourceIdMode,
                            boolean isOverSeas, APICallback apiCallback) {
        // The ids are stored on Iap before any routing, so they are set even when the cloud branch
        // returns early.
        Iap.sAppId = appParams.appId;
        Iap.sCpId = appParams.cpId;

        createCloudGame(appParams);
        if (isCloudEnvironment()) {
            // In the cloud the proxy handles initialization alone; neither dispatcher nor the
            // service probe is touched.
            proxyApi.initialize(appParams, resourceIdMode, isOverSeas, apiCallback);
            return;
        }

        // Clears the cached probe so this initialization looks for the service afresh, e.g. after
        // it was installed or removed since an earlier call.
        hasChecked = false;

        if (checkMMSInstalled()) {
            GameJointDispatcher.INSTANCE
                    .init(appParams, resourceIdMode, isOverSeas, new APICallback() {
                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            // Only connection failures (bind, timeout, disconnected) fall back to
                            // JointDispatcher, with route "3" and the original code and message;
                            // any other error goes straight to the caller.
                            if (errorCode == com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException.SERVICE_ERROR_BIND_SERVICE
                                    || errorCode == com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException.SERVICE_ERROR_SERVICE_TIME_OUT
                                    || errorCode == com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException.SERVICE_ERROR_SERVICE_DEAD_DISCONNECTED) {
                                initFallback(appParams, resourceIdMode, isOverSeas, "3", errorCode,
                                        errorMsg, apiCallback);
                            } else {
                                apiCallback.onFailure(errorCode, errorMsg);
                            }
                        }

                        @Override
                        public void onSuccess(String result) {
                            apiCallback.onSuccess(result);
                        }
                    });
        } else {
            // Without the service, the fallback is initialized directly with route "2" and an
            // empty error (code 0, message "").
            initFallback(appParams, resourceIdMode, isOverSeas, "2", 0, "", apiCallback);
        }
    }
    /**
     * Converts the caller's AppParams into the fallback's own AppParams type and starts
     * JointDispatcher with the given route and error details; cloudGameFactory is not carried
     * over.
     */
    private static void initFallback(AppParams appParams,
                                     int resourceIdMode,
                                     boolean isOverSeas,
                                     String route,
                                     int errorCode,
                                     String errorMsg,
                                     APICallback apiCallback) {
        SDKLog.INSTANCE.d(TAG, "init fallback");
        // The wrappers read appParams.exitCallback and appParams.antiAddictionCallback only when
        // an event fires, so those fields must be non-null by then rather than at init time.
        com.hihonor.gamecenter.fallback.init.ExitCallback exitCallback = new com.hihonor.gamecenter.fallback.init.ExitCallback() {
            @Override
            public void onExit(int i) {
                appParams.exitCallback.onExit(i);
            }
        };

        AntiAddictionCallback antiAddictionCallback = new AntiAddictionCallback() {
            @Override
            public void onExit() {
                appParams.antiAddictionCallback.onExit();
            }
        };

        // resourceIdMode here comes from appParams, while initSdk below receives the
        // resourceIdMode argument, which the two-argument init sets to 0.
        com.hihonor.gamecenter.fallback.init.AppParams.Builder builder = new com.hihonor.gamecenter.fallback.init.AppParams.Builder()
                .setAppId(appParams.appId)
                .setCpId(appParams.cpId)
                .setCpCloudUrl(appParams.cpCloudUrl)
                .setDialogStyle(appParams.dialogStyle)
                .setExitCallback(exitCallback)
                .setAntiAddictionCallback(antiAddictionCallback)
                .setSanBoxToken(appParams.sanBoxToken)
                .setEnableLog(appParams.enableLog)
                .setNeedProfile(appParams.isNeedProfile)
                .setResourceIdMode(appParams.resourceIdMode);
        com.hihonor.gamecenter.fallback.init.AppParams fallbackParams = builder.build();

        // Forwards outcomes unchanged to the caller's callback.
        APICallback callback = new APICallback() {
            @Override
            public void onFailure(int i, String s) {
                apiCallback.onFailure(i, s);
            }

            @Override
            public void onSuccess(String s) {
                apiCallback.onSuccess(s);
            }
        };
        JointDispatcher.INSTANCE
                .initSdk(fallbackParams, resourceIdMode, isOverSeas, route, errorCode, errorMsg, callback);
    }

    /**
     * 获取商品信息
     */
    public static Task<ProductInfoResult> getProductInfo(ProductInfoReq productInfoReq) {
        // Cloud proxy first, then the service dispatcher, then JointDispatcher; a call made before
        // init never takes the cloud branch, and it may cache a probe result that init later
        // clears.
        if (isCloudEnvironment()) {
            return proxyApi.queryProductInfo(productInfoReq);
        }
        if (checkMMSInstalled()) {
            return GameJointDispatcher.INSTANCE.queryProductInfo(productInfoReq);
        } else {
            return JointDispatcher.INSTANCE.queryProductInfo(productInfoReq);
        }
    }

    /**
     * 获取订单内购信息
     */
    public static Task<OwnedPurchasesResult> obtainOwnedPurchaseRecord(
            OwnedPurchasesReq ownedPurchasesReq) {
        // Purchase records go to queryPurchaseRecords on the service path but to
        // queryOwnedPurchaseRecords on the fallback path.
        if (isCloudEnvironment()) {
            return proxyApi.getOwnedPurchaseRecords(ownedPurchasesReq);
        }
        if (checkMMSInstalled()) {
            return GameJointDispatcher.INSTANCE.queryPurchaseRecords(ownedPurchasesReq);
        } else {
            return JointDispatcher.INSTANCE.queryOwnedPurchaseRecords(ownedPurchasesReq);
        }
    }

    /**
     * 拉起IAP收银台页面接口
     */
    public static void launchPayFlow(Activity activity, ProductOrderIntentReq productOrderIntentReq,
                                     IapClient.QuickPayCallback quickPayCallback) {
        SDKLog.INSTANCE.d(TAG,
                "launchPayFlow pms isCloudEnvironment() = " + isCloudEnvironment());
        // The cloud proxy receives the caller's callback directly, while the service path gets a
        // wrapper that forwards failures and successes unchanged; no service error triggers a
        // fallback here.
        if (isCloudEnvironment()) {
            proxyApi.launchPayFlow(activity, productOrderIntentReq, quickPayCallback);
        } else if (checkMMSInstalled()) {
            GameJointDispatcher.INSTANCE.launchQuickPay(activity, productOrderIntentReq, new IapClient.QuickPayCallback() {
                        @Override
                        public void onFail(ApiException e) {
                            quickPayCallback.onFail(e);
                        }

                        @Override
                        public void onSuccess(PurchaseResultInfo purchaseResultInfo, PurchaseProductInfo purchaseProductInfo) {
                            quickPayCallback.onSuccess(purchaseResultInfo, purchaseProductInfo);
                        }
                    });
        } else {
            // Overload resolution picks the ProductOrderIntentReq fallback, which calls
            // launchQuickPay.
            launchPayFlowFallback(activity, productOrderIntentReq, quickPayCallback);
        }
    }

    /**
     * 商品消耗
     */
    public static Task<ConsumeResult> consumeProduct(ConsumeReq consumeReq) {
        // The returned Task comes from whichever backend the routing chose; nothing is retried on
        // another backend.
        if (isCloudEnvironment()) {
            return proxyApi.consumeProduct(consumeReq);
        }
        if (checkMMSInstalled()) {
            return GameJointDispatcher.INSTANCE.consumeProduct(consumeReq);
        } else {
            return JointDispatcher.INSTANCE.consumeProduct(consumeReq);
        }
    }


    /**
     * 检查IAP环境是否准备好
     */
    @Deprecated
    public static Task<IsEnvReadyResult> checkEnvReady() {
        if (isCloudEnvironment()) {
            return proxyApi.checkEnvReady();
        }
        if (checkMMSInstalled()) {
            return GameJointDispatcher.INSTANCE.checkEnvReady();
        } else {
            return JointDispatcher.INSTANCE.checkEnvReady();
        }

    }

    /**
     * 获取订单收货信息
     */
    public static Task<OwnedPurchasesResult> obtainOwnedPurchases(
            OwnedPurchasesReq ownedPurchasesReq) {
        // Differs from obtainOwnedPurchaseRecord only in the backend methods called:
        // getOwnedPurchases and queryOwnedPurchases.
        if (isCloudEnvironment()) {
            return proxyApi.getOwnedPurchases(ownedPurchasesReq);
        }
        if (checkMMSInstalled()) {
            return GameJointDispatcher.INSTANCE.queryOwnedPurchases(ownedPurchasesReq);
        } else {
            return JointDispatcher.INSTANCE.queryOwnedPurchases(ownedPurchasesReq);
        }
    }

    /**
     * Same as {@link #onExit(Activity, ExitCallback)}.
     */
    public static void exit(Activity activity, ExitCallback exitCallback) {
        // Delegates so both names share one routing path.
        onExit(activity, exitCallback);
    }

    /**
     * onExit
     */
    @Deprecated
    public static void onExit(Activity activity, ExitCallback exitCallback) {
        if (isCloudEnvironment()) {
            // In the cloud no dispatcher is asked; the callback gets code 3 immediately and on the
            // calling thread.
            exitCallback.onExit(3);
        } else if (checkMMSInstalled()) {
            GameJointDispatcher.INSTANCE.exit(activity, new ExitCallback() {
                        @Override
                        public void onExit(int i) {
                            // Only a bind failure reroutes the exit to JointDispatcher, unlike
                            // init, which also falls back on timeouts and disconnects; every other
                            // code is passed through.
                            if (i == com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException.SERVICE_ERROR_BIND_SERVICE) {
                                onExitFallback(activity, exitCallback);
                            } else {
                                exitCallback.onExit(i);
                            }
                        }
                    });
        } else {
            onExitFallback(activity, exitCallback);
        }
    }

    private static void onExitFallback(Activity activity, ExitCallback exitCallback) {
        SDKLog.INSTANCE.d(TAG, "onExitFallback");
        // Relays the fallback's exit code unchanged.
        ExitCallback callback = new ExitCallback() {
            @Override
            public void onExit(int i) {
                exitCallback.onExit(i);
            }
        };
        JointDispatcher.INSTANCE.exit(activity, callback);
    }

    /**
     * jumpToGameCommunity
     */
    public static void jumpToGameCommunity(APICallback apiCallback) {
        if (isCloudEnvironment()) {
            proxyApi.jumpToCommunity(apiCallback);
        } else {
            if (checkMMSInstalled()) {
                // With the service installed, the request goes through getLoginInfo and its result
                // is forwarded as is; this feature has no fallback path.
                GameJointDispatcher.INSTANCE.getLoginInfo(new APICallback() {
                    @Override
                    public void onFailure(int i, String s) {
                        apiCallback.onFailure(i, s);
                    }

                    @Override
                    public void onSuccess(String s) {
                        apiCallback.onSuccess(s);
                    }
                });
            } else {
                // Without the service, the caller gets the NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY
                // code and message at once.
                apiCallback.onFailure(ErrorCode.NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY.getCode(),
                        ErrorCode.NOT_SUPPORT_JUMPING_TO_GAME_COMMUNITY.getMessage());
            }
        }
    }

    /**
     * checkUpdate
     */
    public static void checkUpdate(APICallback apiCallback) {
        // Outside the cloud the callback is only registered with the chosen dispatcher, so any
        // result arrives later from that dispatcher; in the cloud it fails immediately with
        // UPDATE_ERROR.
        if (!isCloudEnvironment()) {
            if (checkMMSInstalled()) {
                GameJointDispatcher.INSTANCE.registerCallback(apiCallback);
            } else {
                JointDispatcher.INSTANCE.registerCallback(apiCallback);
            }
        } else {
            apiCallback.onFailure(ErrorCode.UPDATE_ERROR.getCode(),
                    ErrorCode.UPDATE_ERROR.getMessage());
        }
    }

    /**
     * reportUserGameInfoData
     */
    public static void reportUserGameInfoData(UserGameInfoParam usreGameInfoParam, APICallback apiCallback) {
        if (isCloudEnvironment()) {
            proxyApi.reportGameInfo(usreGameInfoParam, apiCallback);
        } else {
            if (checkMMSInstalled()) {
                GameJointDispatcher.INSTANCE.reportUserGameInfo(usreGameInfoParam,
                        new APICallback() {
                            @Override
                            public void onFailure(int i, String s) {
                                // A bind failure resends the same report through JointDispatcher
                                // with the original callback; other failures are reported to the
                                // caller.
                                if (i == com.hihonor.gamecenter.gamesdk.common.framework.data.ApiException.SERVICE_ERROR_BIND_SERVICE) {
                                    reportUserGameInfoDataFallback(usreGameInfoParam, apiCallback);
                                } else {
                                    apiCallback.onFailure(i, s);
                                }
                            }

                            @Override
                            public void onSuccess(String s) {
                                apiCallback.onSuccess(s);
                            }
                        });
            } else {
                reportUserGameInfoDataFallback(usreGameInfoParam, apiCallback);
            }
        }
    }

    /**
     * Sends the report through JointDispatcher and relays its outcome unchanged.
     */
    private static void reportUserGameInfoDataFallback(UserGameInfoParam usreGameInfoParam, APICallback apiCallback) {
        SDKLog.INSTANCE.d(TAG, "reportUserGameInfoDataFallback");
        APICallback callback = new APICallback() {
            @Override
            public void onFailure(int i, String s) {
                apiCallback.onFailure(i, s);
            }

            @Override
            public void onSuccess(String s) {
                apiCallback.onSuccess(s);
            }
        };
        JointDispatcher.INSTANCE.reportUserGameInfo(usreGameInfoParam, callback);
    }

    /**
     * setApplication
     */
    public static void setApplication(Application context) {
        // Both dispatchers are prepared with the Application regardless of the service probe,
        // because the backend is chosen per call later.
        GameJointDispatcher.INSTANCE.registerLifecycle(context);
        JointDispatcher.INSTANCE.init(context);
    }

    /**
     * setFinishBackgroundDownload
     */
    public static void setFinishBackgroundDownload() {
        // Acts only when the service is present; the cloud state is not consulted, and without the
        // service the call only logs an error.
        if (checkMMSInstalled()) {
            KeepHelper.INSTANCE.checkFinishVersion();
        } else {
            SDKLog.INSTANCE.e(TAG, "The service does not support this function");
        }
    }

    /**
     * setKeepBackgroundDownload
     */
    public static void setKeepBackgroundDownload() {
        // Uses the same gate as setFinishBackgroundDownload, but calls checkCoreVersion and logs
        // at info level when unsupported.
        if (checkMMSInstalled()) {
            KeepHelper.INSTANCE.checkCoreVersion();
        } else {
            SDKLog.INSTANCE.i(TAG, "The service does not support this function");
        }
    }

    /**
     * Used for requests without a price; the priced variant below differs only in the request type
     * and the JointDispatcher method it calls.
     */
    private static void launchPayFlowFallback(Activity activity, ProductOrderIntentReq productOrderIntentReq,
                                              IapClient.QuickPayCallback quickPayCallback) {
        SDKLog.INSTANCE.d(TAG, "launchPayFlowFallback2");
        JointDispatcher.INSTANCE.launchQuickPay(activity, productOrderIntentReq, quickPayCallback);
    }

    private static void launchPayFlowFallback(Activity activity, ProductOrderIntentWithPriceReq productOrderIntentWithPriceReq,
                                              IapClient.QuickPayCallback quickPayCallback) {
        SDKLog.INSTANCE.d(TAG, "launchPayFlowFallback");
        JointDispatcher.INSTANCE.launchQuickPayWithPrice(activity, productOrderIntentWithPriceReq, quickPayCallback);
    }

    /**
     * 免收益凭证拉起购物车接口
     */
    public static void launchPayFlow(Activity activity, ProductOrderIntentWithPriceReq productOrderIntentWithPriceReq,
                                     IapClient.QuickPayCallback quickPayCallback) {
        SDKLog.INSTANCE.e(TAG, "launchPayFlow price isCloudEnvironment() = " + isCloudEnvironment());
        // Priced orders follow the same routing as launchPayFlow: the cloud proxy, then
        // launchQuickPayWithPrice on the service with a pass-through callback, then the priced
        // fallback overload.
        if (isCloudEnvironment()) {
            proxyApi.launchPayFlowWithPrice(activity, productOrderIntentWithPriceReq, quickPayCallback);
        } else if (checkMMSInstalled()) {
            GameJointDispatcher.INSTANCE.launchQuickPayWithPrice(activity, productOrderIntentWithPriceReq, new IapClient.QuickPayCallback() {
                        @Override
                        public void onFail(ApiException e) {
                            quickPayCallback.onFail(e);
                        }

                        @Override
                        public void onSuccess(PurchaseResultInfo purchaseResultInfo, PurchaseProductInfo purchaseProductInfo) {
                            quickPayCallback.onSuccess(purchaseResultInfo, purchaseProductInfo);
                        }
                    });
        } else {
            launchPayFlowFallback(activity, productOrderIntentWithPriceReq, quickPayCallback);
        }

    }

    /**
     * 取消订阅商品接口
     *
     * @param cancelSubscriptionResultReq 请求
     * @return Task<Object> 返回参数
     */
    public static Task<Object> cancelSubscriptionProduct(CancelSubscriptionResultReq cancelSubscriptionResultReq) {
        // Cancellation is routed like the other calls and returns the chosen backend's
        // Task<Object> unchanged.
        if (isCloudEnvironment()) {
            return proxyApi.cancelSubscription(cancelSubscriptionResultReq);
        } else {
            if (checkMMSInstalled()) {
                return GameJointDispatcher.INSTANCE
                        .cancelSubscription(cancelSubscriptionResultReq);
            } else {
                return JointDispatcher.INSTANCE
                        .cancelSubscription(cancelSubscriptionResultReq);
            }
        }
    }

}
