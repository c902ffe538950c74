package com.ht.adsdk.core.model;

/**
 * 广告收益信息
 */
public class HTAdInfo {

    private final String ecpm;
    private final double revenue;
    private final String currency;
    private final String ecpmPrecision;

    public HTAdInfo(String ecpm, double revenue, String currency, String ecpmPrecision) {
        this.ecpm = ecpm;
        this.revenue = revenue;
        this.currency = currency;
        this.ecpmPrecision = ecpmPrecision;
    }

    public String getEcpm() {
        return ecpm;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getCurrency() {
        return currency;
    }

    public String getEcpmPrecision() {
        return ecpmPrecision;
    }
}
