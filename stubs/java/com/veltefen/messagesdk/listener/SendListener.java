// Stand-in for the cloud-game host message SDK's SendListener (the outcome of one send).
package com.veltefen.messagesdk.listener;

import com.veltefen.messagesdk.socket.websocket.schedulers.MessageSchedulerType;

public interface SendListener {
    void onResult(boolean success, String messageId);

    default MessageSchedulerType getSchedulerObserveOn() {
        return MessageSchedulerType.MAIN_THREAD;
    }
}
