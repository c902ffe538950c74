// Stand-in for the cloud-game host message SDK's RegistRequestData (who registers).
package com.veltefen.messagesdk.entity;

public class RegistRequestData {
    private String cid;
    private String serviceId;
    private String packageName;
    private String mtoken;

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setMtoken(String mtoken) {
        this.mtoken = mtoken;
    }
}
