/*
 * Declares a listener with one no-argument hook, onAntiAddiction, for implementers to supply.
 */
package com.hihonor.gamecenter.gcjointsdk.listener;

public interface OnDispatcherListener {
    void onAntiAddiction();
}
