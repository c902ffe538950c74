// Stand-in for the cloud-game host message SDK's CidInfo (the compute id the host hands the game).
package com.veltefen.messagesdk.entity;

public class CidInfo {
    private String cloudType;
    private String cloudServiceJsonUrl;
    private String cid;
    private String serviceId;
    private String mtoken;

    public CidInfo(String cloudType, String cloudServiceJsonUrl, String cid) {
        this.cloudType = cloudType;
        this.cloudServiceJsonUrl = cloudServiceJsonUrl;
        this.cid = cid;
    }

    public String getCid() {
        return cid;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getMtoken() {
        return mtoken;
    }
}
