// Stand-in for the MyTracker analytics SDK's preferences (AAR internals), on SharedPreferences.
package com.my.tracker.obfuscated;

import android.content.Context;
import android.content.SharedPreferences;

public final class r0 {
    private static r0 instance;
    private final SharedPreferences prefs;

    private r0(Context context) {
        prefs = context.getSharedPreferences("mytracker_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized r0 a(Context context) {
        if (instance == null) {
            instance = new r0(context.getApplicationContext());
        }
        return instance;
    }

    // time the app last went to the background, in seconds
    public void d(long seconds) {
        prefs.edit().putLong("last_stop", seconds).apply();
    }

    // stored hash of the installed apps
    public String f() {
        return prefs.getString("apps_hash", "");
    }

    public void h(String hash) {
        prefs.edit().putString("apps_hash", hash).apply();
    }
}
