// Stand-in for the billing client SDK's PurchaseProductInfo bean (the order of a finished purchase).
package com.hihonor.iap.sdk.bean;

import java.io.Serializable;

public class PurchaseProductInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String orderId;
    private boolean isSandbox;
    private String price;
    private String payMoney;
    private long purchaseTime;

    public String getOrderId() {
        return orderId;
    }

    public boolean isSandbox() {
        return isSandbox;
    }

    public String getPrice() {
        return price;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }
}
