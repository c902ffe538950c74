// Stand-in for the billing client SDK's PurchaseResultInfo bean (the purchase data as JSON).
package com.hihonor.iap.sdk.bean;

import java.io.Serializable;

public class PurchaseResultInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String purchaseProductInfo;

    public String getPurchaseProductInfo() {
        return purchaseProductInfo;
    }
}
