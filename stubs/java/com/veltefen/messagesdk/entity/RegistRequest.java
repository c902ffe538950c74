// Stand-in for the cloud-game host message SDK's RegistRequest (the body of a registration).
package com.veltefen.messagesdk.entity;

public class RegistRequest {
    private Action action;
    private RegistRequestData data;

    public void setAction(Action action) {
        this.action = action;
    }

    public void setData(RegistRequestData data) {
        this.data = data;
    }
}
