// Stand-in for the cloud-game host message SDK's Action (the action of a registration request).
package com.veltefen.messagesdk.entity;

public class Action {
    private int actId;

    public void setActId(int actId) {
        this.actId = actId;
    }
}
