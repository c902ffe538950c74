/*
 * A static facade over one PrefsStore. init must run first, or every method returns null or does
 * nothing. It keeps a random UUID, created once and then cached in memory and in prefs. Byte
 * values are encrypted with the default KeystoreCipher and encoded as text through CodecFactory
 * before being stored as strings, and getBytes reverses that path.
 */
package app.security2;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

import codec.CodecFactory;

public class SecureStorage {
    private static volatile boolean initialized = false;
    private static Context appContext;
    private static PrefsStore prefs;

    public static void init(Context context) {
        // Only the first call takes effect; later calls with another context are ignored.
        if (!initialized) {
            appContext = context.getApplicationContext();
            prefs = new PrefsStore(appContext);
            initialized = true;
        }
    }

    public static synchronized String getUuid() {
        String uuid = null;
        // The method is synchronized, so concurrent first callers share one generated UUID instead
        // of each storing their own.
        if (!TextUtils.isEmpty(cachedUuid)) {
            return cachedUuid;
        }
        if (prefs == null) return null;
        cachedUuid = prefs.getString(KEY_UUID, null);
        uuid = cachedUuid;
        if (!TextUtils.isEmpty(uuid)) return uuid;
        // When no UUID is stored yet, one is generated and persisted so the same value comes back
        // after a restart.
        cachedUuid = UUID.randomUUID().toString();
        prefs.putString(KEY_UUID, cachedUuid);
        return cachedUuid;
    }

    private static final String KEY_UUID = "KEY_UUID";

    private static volatile String cachedUuid;

    public static PrefsStore getPrefs() {
        return prefs;
    }

    public static byte[] getBytes(String key) {
        if (prefs == null) return null;
        String encryptedStr = prefs.getString(key, "");
        // A missing or empty entry returns null without calling decrypt.
        if (TextUtils.isEmpty(encryptedStr)) return null;

        byte[] encryptedBytes = CodecFactory.getDecoder().decode(encryptedStr);
        // This returns null when decryption fails, for example after the keystore key was
        // regenerated.
        return KeystoreCipher.getDefault().decrypt(encryptedBytes);
    }

    public static void remove(String key) {
        if (prefs == null) return;
        prefs.remove(key);
    }

    public static void putBytes(String key, byte[] value) {
        if (prefs == null) return;
        byte[] encryptedBytes = KeystoreCipher.getDefault().encrypt(value);
        // If encryption fails nothing is written, and any earlier stored value stays in place.
        if (encryptedBytes != null) {
            String encryptedString = CodecFactory.getEncoder().encode(encryptedBytes);
            prefs.putString(key, encryptedString);
        }
    }
}
