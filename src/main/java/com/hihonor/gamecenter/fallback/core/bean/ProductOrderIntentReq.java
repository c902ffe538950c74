/*
 * Mutable request body for creating a product order, with product, order, payload, sandbox and
 * subscription settings stored by plain setters without validation. Each instance draws its own
 * random UUID into uniqueKey at construction; the field is final, has no accessor, and takes part
 * in equals, hashCode and toString. Serializable field initialisers do not run during Java
 * deserialisation, so a deserialised copy keeps the original key.
 */
package com.hihonor.gamecenter.fallback.core.bean;

import java.io.Serializable;
import java.util.Objects;
import java.util.UUID;

/**
 * create order api request body
 */
public class ProductOrderIntentReq implements Serializable {
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 360002486845166518L;

    /**
     * product type
     */
    private int productType;

    /**
     * product id
     */
    private String productId;

    /**
     * BizOrderNo
     */
    private String bizOrderNo;

    /**
     * developer extension data
     */
    private String developerPayload;

    /**
     * sandbox test switch
     */
    private int needSandboxTest;

    /**
     * The starting time of the deduction of subscription products
     */
    private String secondChargeTime;

    /**
     * whether this is an upgrade order
     */
    private boolean upgradeOrder;

    /**
     * Client identification
     */
    private final String uniqueKey = UUID.randomUUID().toString();

    public int getProductType() {
        return productType;
    }

    public String getProductId() {
        return productId;
    }

    public String getBizOrderNo() {
        return bizOrderNo;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getSecondChargeTime() {
        return secondChargeTime;
    }

    public boolean isUpgradeOrder() {
        return upgradeOrder;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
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

    public int getNeedSandboxTest() {
        return needSandboxTest;
    }

    public void setSecondChargeTime(String secondChargeTime) {
        this.secondChargeTime = secondChargeTime;
    }

    public void setUpgradeOrder(boolean upgradeOrder) {
        this.upgradeOrder = upgradeOrder;
    }

    /**
     * Two requests built separately with identical settings still differ, because each has its own
     * uniqueKey. For example, two objects both set to productType 1 and productId "p1" give false,
     * and a HashSet keeps both. Only the same object, or a copy carrying the same key, compares
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also rejects null and lets a subclass instance compare equal to a base
        // instance.
        if (!(o instanceof ProductOrderIntentReq)) return false;
        ProductOrderIntentReq req = (ProductOrderIntentReq) o;
        // Objects.equals treats two null strings as equal, so fields left unset on both sides
        // match.
        return productType == req.productType
                && needSandboxTest == req.needSandboxTest
                && upgradeOrder == req.upgradeOrder
                && Objects.equals(productId, req.productId)
                && Objects.equals(bizOrderNo, req.bizOrderNo)
                && Objects.equals(developerPayload, req.developerPayload)
                && Objects.equals(secondChargeTime, req.secondChargeTime)
                && Objects.equals(uniqueKey, req.uniqueKey);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, keeping equal objects on equal hashes.
        return Objects.hash(productType, productId, bizOrderNo, developerPayload,
                needSandboxTest, secondChargeTime, upgradeOrder, uniqueKey);
    }

    @Override
    public String toString() {
        // Unset strings print as 'null' inside the quotes, e.g. productId='null'.
        return "ProductOrderIntentReq{"
                + "productType=" + productType
                + ", productId='" + productId + '\''
                + ", bizOrderNo='" + bizOrderNo + '\''
                + ", developerPayload='" + developerPayload + '\''
                + ", needSandboxTest=" + needSandboxTest
                + ", secondChargeTime='" + secondChargeTime + '\''
                + ", upgradeOrder=" + upgradeOrder
                + ", uniqueKey='" + uniqueKey + '\''
                + '}';
    }
}
