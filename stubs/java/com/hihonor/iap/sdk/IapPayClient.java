// Stand-in for the billing client SDK's IapPayClient: builds message header and body, and answers
// a pay flow as unpaid (the billing service is a host that is not here). It has no setter for a paid
// answer: only test code in this package (src/test/java) may write testResult/testProduct.
package com.hihonor.iap.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.hihonor.gamecenter.fallback.core.bean.ProductOrderIntentReq;
import com.hihonor.gamecenter.fallback.core.bean.ProductOrderIntentWithPriceReq;
import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.framework.utils.logger.LogUtils;
import com.hihonor.iap.sdk.bean.PurchaseProductInfo;
import com.hihonor.iap.sdk.bean.PurchaseResultInfo;

import java.io.Serializable;

public class IapPayClient {
    private static final String TAG = "IapPayClient";
    /** The pay service could not be reached: no purchase is made. */
    public static final int ERROR_PAY_SERVICE_UNAVAILABLE = 80101;

    static PurchaseResultInfo testResult;
    static PurchaseProductInfo testProduct;

    protected final Context context;

    public IapPayClient(Context context) {
        this.context = context;
    }

    public static Bundle buildHeader(Context context) {
        Bundle header = new Bundle();
        header.putString("app_id", Iap.sAppId);
        header.putString("cp_id", Iap.sCpId);
        if (context != null) {
            header.putString("package_name", context.getPackageName());
        }
        return header;
    }

    public static <T> Bundle buildBody(T body) {
        return toBundle(body);
    }

    public static Bundle toBundle(Object body) {
        Bundle bundle = new Bundle();
        if (body instanceof Serializable) {
            bundle.putSerializable("message_body_data", (Serializable) body);
        }
        return bundle;
    }

    public void launchPayFlow(Activity activity, String source, ProductOrderIntentReq req,
                              IapClient.QuickPayCallback callback) {
        pay(source, callback);
    }

    public void launchPayFlow(Activity activity, String source, ProductOrderIntentWithPriceReq req,
                              IapClient.QuickPayCallback callback) {
        pay(source, callback);
    }

    private static void pay(String source, IapClient.QuickPayCallback callback) {
        PurchaseResultInfo result = testResult;
        PurchaseProductInfo product = testProduct;
        testResult = null;
        testProduct = null;
        if (callback == null) {
            return;
        }
        if (result != null && product != null) {
            callback.onSuccess(result, product);
        } else {
            LogUtils.i(TAG, "pay service not available, source: " + source);
            callback.onFail(new ApiException(ERROR_PAY_SERVICE_UNAVAILABLE, "pay service not available"));
        }
    }
}
