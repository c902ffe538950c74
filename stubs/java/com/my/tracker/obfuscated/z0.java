// Stand-in for the MyTracker analytics SDK's logger (AAR internals).
package com.my.tracker.obfuscated;

import android.util.Log;

public final class z0 {
    private z0() {
    }

    public static void a(String message) {
        Log.d("MyTracker", message);
    }
}
