/*
 * Contract for sending JSON strings, registering a receiver for incoming ones, and reporting cloud
 * mode.
 */
package com.hihonor.gamecenter.cloudgame;

/**
 * message interface
 */
public interface CloudGame {
    void sendMessage(String json);

    void setReceiver(Receiver receiver);

    boolean isRunOnCloud();

    interface Receiver {
        void onMessage(String json);
    }
}
