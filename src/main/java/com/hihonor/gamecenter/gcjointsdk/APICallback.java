package com.hihonor.gamecenter.gcjointsdk;

/**
 * Result callback of the public API calls.
 */
public interface APICallback {
    void onSuccess(String result);

    void onFailure(int code, String message);
}
