// Stand-in for the billing client SDK's Preconditions.
package com.hihonor.iap.sdk.utils;

import android.os.Handler;
import android.os.Looper;

public class Preconditions {
    public static void assertHandlerThread(Handler handler) {
        if (Looper.myLooper() != handler.getLooper()) {
            throw new IllegalStateException("Must be called on the handler thread");
        }
    }
}
