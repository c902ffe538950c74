package com.hihonor.gamecenter.gcjointsdk;

/**
 * The game's callback for init, report and community calls.
 */
public interface APICallback {
    void onSuccess(String result);

    void onFailure(int errorCode, String errorMsg);
}
