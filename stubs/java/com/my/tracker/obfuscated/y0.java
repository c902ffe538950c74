// Stand-in for the MyTracker analytics SDK's time units (AAR internals).
package com.my.tracker.obfuscated;

import java.util.concurrent.TimeUnit;

public final class y0 {
    private y0() {
    }

    // seconds to milliseconds
    public static long a(long seconds) {
        return TimeUnit.SECONDS.toMillis(seconds);
    }

    // milliseconds to seconds
    public static long b(long millis) {
        return TimeUnit.MILLISECONDS.toSeconds(millis);
    }
}
