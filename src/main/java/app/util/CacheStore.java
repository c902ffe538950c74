/*
 * Keeps small values in a private SharedPreferences file named after the package plus "_cache",
 * storing each one as an encrypted Base64 string through CipherUtil. The typed getters and putters
 * convert to and from strings through getString and putString. An entry that cannot be decrypted
 * or parsed is removed and the default is returned, so a bad value clears itself on first read.
 * MonitorCore must already hold a context, because both the static setup and remove read it.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import monitor.MonitorCore;

public abstract class CacheStore {

    public static SharedPreferences prefs;

    static {
        Context context = MonitorCore.getInstance().getContext();
        prefs = context.getSharedPreferences((context.getPackageName() + "_cache"), Context.MODE_PRIVATE);
    }

    public static long getLong(String key, long defValue) {
        String valueStr = getString(key, null);
        // Example: after putLong("t", 42) this reads "42" and returns 42; a stored "abc" fails to
        // parse, so the key is deleted and defValue is returned.
        if (valueStr == null) return defValue;
        try {
            return Long.parseLong(valueStr);
        } catch (Exception e) {
            remove(key);
        }
        return defValue;
    }

    public static boolean putLong(String key, long value) {
        return putString(key, String.valueOf(value));
    }

    public static boolean putJson(String key, JSONObject data) {
        return CacheStore.putString(key, data.toString());
    }

    public static boolean putString(String key, String val) {
        try {
            synchronized (CacheStore.class) {
                if (prefs == null) {
                    return false;
                }
                // Encryption runs under the class lock, but apply queues the write outside it; an
                // exception from encryption lands in the catch and gives false.
                val = CipherUtil.encryptToBase64String(val);// Encrypt cache content
            }
            prefs.edit().putString(key, val).apply();
            return true;
        } catch (Exception e) {
            Logger2.logError(e);
        }
        return false;
    }

    public static JSONObject getJson(String key, JSONObject defValue) {
        String value = getString(key, null);
        if (value == null) return defValue;
        try {
            return new JSONObject(value);
        } catch (Exception e) {
            remove(key);
        }
        return defValue;
    }

    public static String getString(String key, String defValue) {
        try {
            synchronized (CacheStore.class) {
                if (prefs == null) {
                    return defValue;
                }
                String val = prefs.getString(key, "");
                // A missing key yields the "" default here, so missing and empty stored values
                // both give defValue.
                if (val.length() == 0) {
                    return defValue;
                }
                String plain = CipherUtil.decryptBase64String(val);// Decrypt cache content
                // CipherUtil returns null when decryption fails; the unreadable entry is dropped
                // so later reads go straight to the default.
                if (plain == null) {
                    remove(key);
                    return defValue;
                }
                return plain;
            }
        } catch (Exception e) {
            Logger2.logError(e);
            remove(key);
        }
        return defValue;
    }

    public static boolean putInt(String key, int value) {
        return putString(key, String.valueOf(value));
    }

    public static int getInt(String key, int defValue) {
        String valueStr = getString(key, null);
        if (valueStr == null) return defValue;
        try {
            return Integer.parseInt(valueStr);
        } catch (Exception e) {
            remove(key);
        }
        return defValue;
    }

    public static void remove(String key) {
        Context context = MonitorCore.getInstance().getContext();
        if (context == null) {
            return;
        }
        prefs.edit().remove(key).apply();
    }

}
