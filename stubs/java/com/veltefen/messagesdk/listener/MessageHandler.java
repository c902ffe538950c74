// Stand-in for the cloud-game host message SDK's MessageHandler (messages from the cloud host).
package com.veltefen.messagesdk.listener;

import com.veltefen.messagesdk.socket.websocket.schedulers.MessageSchedulerType;

public interface MessageHandler {
    MessageSchedulerType getSchedulerMessageHandlerObserveOn();

    void onTextMessage(String message);

    void onBinaryMessage(byte[] bytes);
}
