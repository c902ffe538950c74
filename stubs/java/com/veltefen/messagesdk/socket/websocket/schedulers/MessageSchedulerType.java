// Stand-in for the cloud-game host message SDK's MessageSchedulerType (the thread callbacks run on).
package com.veltefen.messagesdk.socket.websocket.schedulers;

public enum MessageSchedulerType {
    MAIN_THREAD,
    SUB_THREAD
}
