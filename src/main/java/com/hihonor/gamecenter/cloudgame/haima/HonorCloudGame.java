/*
 * Bridges the CloudGame contract onto MessageSDK. The constructor asks the SDK whether the app
 * runs in the cloud, and only then initialises it with the application context and package name
 * and registers this object as its handler. Incoming text arrives on the main thread and goes to
 * whichever receiver was set last, while outgoing JSON goes straight to the SDK.
 */
package com.hihonor.gamecenter.cloudgame.haima;

import com.veltefen.messagesdk.MessageSDK;
import com.veltefen.messagesdk.listener.MessageHandler;
import com.veltefen.messagesdk.listener.SendListener;
import com.veltefen.messagesdk.socket.websocket.schedulers.MessageSchedulerType;
import com.hihonor.gamecenter.cloudgame.CloudGame;
import com.hihonor.gamecenter.gamesdk.sdk.AppContextProvider;
import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog;

/**
 * real message implement
 */
public final class HonorCloudGame implements CloudGame, MessageHandler {
    private final String TAG = "HonorCloudGame";

    /**
     * False when the SDK reports local mode or when any Throwable escapes the constructor's SDK
     * calls.
     */
    private boolean isRunningCloud;

    private CloudGame.Receiver receiver;

    @Override
    public MessageSchedulerType getSchedulerMessageHandlerObserveOn() {
        return MessageSchedulerType.MAIN_THREAD;
    }

    public HonorCloudGame() {
        try {
            isRunningCloud = MessageSDK.getInstance().isRunningCloud();

            if (isRunningCloud) {
                MessageSDK.getInstance().init(AppContextProvider.INSTANCE.getSAppContext(),
                        AppContextProvider.INSTANCE.getSAppContext().getPackageName());
                MessageSDK.getInstance().setMessageHandler(this);
            }
        } catch (Throwable error) {
            // Any Throwable, errors included, leaves the object in non-cloud mode instead of
            // failing construction.
            isRunningCloud = false;
            SDKLog.INSTANCE.i(TAG, "error:" + error.getMessage());
        }
    }

    @Override
    public boolean isRunOnCloud() {
        return isRunningCloud;
    }

    @Override
    public void onTextMessage(String message) {
        SDKLog.INSTANCE.d(TAG, "receive:" + message);
        if (receiver != null) {
            // Messages that arrive while no receiver is set are logged and dropped; a null payload
            // is passed on as an empty string.
            receiver.onMessage(message == null ? "" : message);
        }
    }

    @Override
    public void onBinaryMessage(byte[] bytes) {
    }

    /**
     * send message
     */
    @Override
    public void sendMessage(String json) {
        MessageSDK.getInstance().sendMessage(json, new SendListener() {
            @Override
            public void onResult(boolean b, String sendId) {
            }
        });
    }

    /**
     * set message receiver
     */
    @Override
    public void setReceiver(CloudGame.Receiver receiver) {
        this.receiver = receiver;

    }
}
