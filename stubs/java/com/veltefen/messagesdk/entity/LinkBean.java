// Stand-in for the cloud-game host message SDK's LinkBean (the message socket's address and sign).
package com.veltefen.messagesdk.entity;

public class LinkBean {
    private String socketUrl;
    private String bId;
    private String sign;

    public void setSocketUrl(String socketUrl) {
        this.socketUrl = socketUrl;
    }

    public void setbId(String bId) {
        this.bId = bId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
