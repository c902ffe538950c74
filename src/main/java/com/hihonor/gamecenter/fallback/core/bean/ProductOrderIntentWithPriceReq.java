/*
 * Mutable request body for creating an order that states its own price, currency, product name and
 * description, alongside product id, order number, sandbox switch and developer payload. Setters
 * store values as given: price may be any long, including zero or negative, and strings may be
 * null. uniqueKey is a fresh random UUID per instance, final and without accessor, and is part of
 * equals, hashCode and toString. Java deserialisation restores it from the stream rather than
 * drawing a new one.
 */
package com.hihonor.gamecenter.fallback.core.bean;

import java.io.Serializable;
import java.util.Objects;
import java.util.UUID;

/**
 * create order with price api request body
 */
public class ProductOrderIntentWithPriceReq implements Serializable {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -5020614697239058315L;

    /**
     * Product type
     */
    private int productType;

    /**
     * Product currency
     */
    private String currency;

    /**
     * Product id
     */
    private String productId;

    /**
     * Product price
     */
    private long price;

    /**
     * Product name
     */
    private String productName;

    /**
     * Product description
     */
    private String productDesc;

    /**
     * BizOrderNo
     */
    private String bizOrderNo;

    /**
     * sandbox test switch
     */
    private int needSandboxTest;

    /**
     * client identification
     */
    private final String uniqueKey = UUID.randomUUID().toString();

    /**
     * developer extension data
     */
    private String developerPayload;

    public int getProductType() {
        return productType;
    }

    public String getCurrency() {
        return currency;
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Returned exactly as stored; this class applies no scaling or range check.
     */
    public long getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getBizOrderNo() {
        return bizOrderNo;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setBizOrderNo(String bizOrderNo) {
        this.bizOrderNo = bizOrderNo;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setNeedSandboxTest(int needSandboxTest) {
        this.needSandboxTest = needSandboxTest;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public int getNeedSandboxTest() {
        return needSandboxTest;
    }

    /**
     * Compares every field including uniqueKey, so separately built requests with identical
     * content do not compare equal. For example, two objects both set to price 600 and the same
     * currency still return false, while a deserialised copy of one request equals it.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Also false for null; a subclass instance may compare equal to this type.
        if (!(o instanceof ProductOrderIntentWithPriceReq)) return false;
        ProductOrderIntentWithPriceReq that = (ProductOrderIntentWithPriceReq) o;
        // price is compared with == as a long, and strings with null-safe Objects.equals, so
        // fields that are null on both sides match.
        return productType == that.productType
                && price == that.price
                && needSandboxTest == that.needSandboxTest
                && Objects.equals(currency, that.currency)
                && Objects.equals(productId, that.productId)
                && Objects.equals(productName, that.productName)
                && Objects.equals(productDesc, that.productDesc)
                && Objects.equals(bizOrderNo, that.bizOrderNo)
                && Objects.equals(uniqueKey, that.uniqueKey)
                && Objects.equals(developerPayload, that.developerPayload);
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields equals compares, so equal requests share a hash.
        return Objects.hash(productType, currency, productId, price, productName,
                productDesc, bizOrderNo, needSandboxTest, uniqueKey, developerPayload);
    }

    @Override
    public String toString() {
        // Prints every field, developerPayload and uniqueKey included; unset strings appear as
        // 'null' inside the quotes.
        return "ProductOrderIntentWithPriceReq{"
                + "productType=" + productType
                + ", currency='" + currency + '\''
                + ", productId='" + productId + '\''
                + ", price=" + price
                + ", productName='" + productName + '\''
                + ", productDesc='" + productDesc + '\''
                + ", bizOrderNo='" + bizOrderNo + '\''
                + ", needSandboxTest=" + needSandboxTest
                + ", uniqueKey='" + uniqueKey + '\''
                + ", developerPayload='" + developerPayload + '\''
                + '}';
    }
}
