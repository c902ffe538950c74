// Stand-in for the cloud-game host message SDK's PayInfo (the host's pay settings for the game).
package com.veltefen.messagesdk.entity;

public class PayInfo {
    private int clientType;
    private String payStr;

    public PayInfo(int clientType, String payStr) {
        this.clientType = clientType;
        this.payStr = payStr;
    }
}
