/*
 * Catches exceptions thrown while a message is dispatched and reports them to an optional
 * callback, so they do not propagate out of the looper.
 */
package com.hihonor.adsdk.common.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SafeHandler extends Handler {
    public ErrorCallback callback;

    public SafeHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void dispatchMessage(Message message) {
        try {
            super.dispatchMessage(message);
        } catch (Exception e) {
            // With no callback set, the exception is swallowed silently.
            if (callback != null) {
                String runnable = "";
                if (message != null && message.getCallback() != null) {
                    runnable = message.getCallback().toString();
                }
                callback.onError(e, runnable);
            }
        }
    }
}
