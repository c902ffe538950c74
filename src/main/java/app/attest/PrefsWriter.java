/*
 * Writes one key/value pair into a single multi-process preferences file, choosing the typed
 * putter from the value's runtime class and storing any other type as its toString text.
 */
package app.attest;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 写入到SharedPreferences
 */
public final class PrefsWriter {

    public static void putValue(Context context, String str, Object obj) {
        SharedPreferences.Editor editor = context.getSharedPreferences("hn_rs_in_cl_data", Context.MODE_MULTI_PROCESS).edit();
        if (obj instanceof String) {
            editor.putString(str, (String) obj);
        } else if (obj instanceof Integer) {
            editor.putInt(str, (Integer) obj);
        } else if (obj instanceof Boolean) {
            editor.putBoolean(str, (Boolean) obj);
        } else if (obj instanceof Float) {
            editor.putFloat(str, (Float) obj);
        } else if (obj instanceof Long) {
            editor.putLong(str, (Long) obj);
        } else {
            // A null value fails every instanceof test and throws NullPointerException here,
            // before anything is written.
            editor.putString(str, obj.toString());
        }
        // commit writes synchronously, so each call blocks until the value is stored.
        editor.commit();
    }
}
