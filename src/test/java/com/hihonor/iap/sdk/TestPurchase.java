package com.hihonor.iap.sdk;

import com.hihonor.iap.sdk.bean.PurchaseProductInfo;
import com.hihonor.iap.sdk.bean.PurchaseResultInfo;

/** Test code alone sets the billing stand-in paid: the next pay flow succeeds with this purchase. */
public final class TestPurchase {

    private TestPurchase() {
    }

    public static void set(PurchaseResultInfo result, PurchaseProductInfo product) {
        IapPayClient.testResult = result;
        IapPayClient.testProduct = product;
    }
}
