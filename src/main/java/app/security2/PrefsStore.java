/*
 * A thin wrapper over one private SharedPreferences file, named "loadinstall" by default, for
 * string and int values. Each write commits on the calling thread, and every accessor returns the
 * default or does nothing while prefs is null.
 */
package app.security2;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    private SharedPreferences prefs;

    public PrefsStore(Context context) {
        this(context, "loadinstall");
    }

    public PrefsStore(Context context, String name) {
        // Using the application context means the store does not keep a shorter-lived context
        // alive.
        Context appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        if (prefs == null) return defValue;
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        if (prefs == null) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes to disk synchronously and reports success, which is ignored here.
        editor.commit();
    }

    public void remove(String key) {
        if (prefs == null) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.commit();
    }

    public void putInt(String key, int value) {
        if (prefs == null) return;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getInt(String key, int defValue) {
        if (prefs == null) return defValue;
        return prefs.getInt(key, defValue);
    }
}
