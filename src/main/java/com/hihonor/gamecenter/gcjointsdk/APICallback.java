package com.hihonor.gamecenter.gcjointsdk;

/**
 * Result of an SDK call, passed in by the game.
 */
public interface APICallback {

    void onSuccess(String result);

    void onFailure(int errorCode, String errorMsg);
}
