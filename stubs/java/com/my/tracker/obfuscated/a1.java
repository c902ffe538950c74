// Stand-in for the MyTracker analytics SDK's tracker config (AAR internals): the periods the
// activity handler reads.
package com.my.tracker.obfuscated;

public final class a1 {
    private final int bufferingPeriod;
    private final int sessionTimeout;
    private final boolean trackLaunch;

    public a1(int bufferingPeriodSeconds, int sessionTimeoutSeconds, boolean trackLaunch) {
        this.bufferingPeriod = bufferingPeriodSeconds;
        this.sessionTimeout = sessionTimeoutSeconds;
        this.trackLaunch = trackLaunch;
    }

    // buffering period, in seconds
    public int e() {
        return bufferingPeriod;
    }

    // session timeout, in seconds
    public int i() {
        return sessionTimeout;
    }

    // whether a start after the timeout begins a new session
    public boolean p() {
        return trackLaunch;
    }
}
