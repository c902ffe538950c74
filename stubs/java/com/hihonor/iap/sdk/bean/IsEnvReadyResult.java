// Stand-in for the billing client SDK's IsEnvReadyResult bean.
package com.hihonor.iap.sdk.bean;

import java.io.Serializable;

public class IsEnvReadyResult implements Serializable {
    private static final long serialVersionUID = 1L;
    private int envStatus;
    private String country;

    public int getEnvStatus() {
        return envStatus;
    }

    public void setEnvStatus(int envStatus) {
        this.envStatus = envStatus;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
