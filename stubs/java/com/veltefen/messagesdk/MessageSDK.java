// Stand-in for the cloud-game host message SDK's MessageSDK. The game does not run on a cloud host
// unless a test says so; then sent messages are kept and the test hands in the host's replies.
package com.veltefen.messagesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.veltefen.messagesdk.entity.PayInfo;
import com.veltefen.messagesdk.listener.MessageHandler;
import com.veltefen.messagesdk.listener.SendListener;
import com.veltefen.messagesdk.socket.websocket.schedulers.MessageSchedulerType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MessageSDK {
    private static final MessageSDK INSTANCE = new MessageSDK();
    private static volatile boolean runningCloud;

    private final List<String> sentMessages = new ArrayList<>();
    private volatile MessageHandler handler;

    public static MessageSDK getInstance() {
        return INSTANCE;
    }

    /** Test hook: whether the game runs on a cloud host. */
    public static void setRunningCloudForTest(boolean onCloud) {
        runningCloud = onCloud;
        if (!onCloud) {
            INSTANCE.handler = null;
            synchronized (INSTANCE.sentMessages) {
                INSTANCE.sentMessages.clear();
            }
        }
    }

    public boolean isRunningCloud() {
        return runningCloud;
    }

    public void init(Context context, String packageName) {
    }

    public void setMessageHandler(MessageHandler handler) {
        this.handler = handler;
    }

    /** Off a cloud host there is no config. */
    public String getConfigInfo() {
        return null;
    }

    /** Off a cloud host there is no pay info. */
    public PayInfo getPayInfo() {
        return null;
    }

    /** Off a cloud host nothing is connected, so the send fails. */
    public void sendMessage(String message, SendListener listener) {
        boolean sent = runningCloud;
        if (sent) {
            synchronized (sentMessages) {
                sentMessages.add(message);
            }
        }
        if (listener != null) {
            String messageId = UUID.randomUUID().toString();
            run(listener.getSchedulerObserveOn(), () -> listener.onResult(sent, messageId));
        }
    }

    /** Test hook: the messages sent to the cloud host so far. */
    public List<String> getSentMessagesForTest() {
        synchronized (sentMessages) {
            return new ArrayList<>(sentMessages);
        }
    }

    /** Test hook: a text message from the cloud host. */
    public void receiveForTest(String message) {
        MessageHandler current = handler;
        if (current != null) {
            run(current.getSchedulerMessageHandlerObserveOn(), () -> current.onTextMessage(message));
        }
    }

    private static void run(MessageSchedulerType scheduler, Runnable action) {
        if (scheduler == MessageSchedulerType.SUB_THREAD) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }
}
