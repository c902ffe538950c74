package com.hihonor.adsdk.common.util;

public interface ErrorCallback {
    /**
     * Called when dispatching a message throws.
     *
     * @param e the thrown exception
     * @param runnableEx the message callback as a string, or "" if there is none
     */
    void onError(Exception e, String runnableEx);
}
