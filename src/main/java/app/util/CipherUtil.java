/*
 * Wraps CryptoTool so the rest of the package can encrypt and decrypt bytes and Base64 strings. A
 * static block loads the keys once, from a JSON asset read through XposedHelpers: field "e" feeds
 * encryption, "d" feeds decryption, and "i" supplies the key bytes the string helpers pass. If
 * loading fails, the three fields stay null and initKeys returns false.
 */
package app.util;

import android.content.res.Resources;
import android.util.Base64;

import com.misarel.hook.XposedHelpers;
import com.wbsk.CryptoTool;

import org.json.JSONObject;

import monitor.MonitorCore;

public abstract class CipherUtil {
    public static String encryptKey;
    public static String decryptKey;
    public static byte[] keyBytes;

    static {
        initKeys();
    }

    public static byte[] decryptBytes(byte[] data, byte[] aesKey) {
        return CryptoTool.laesDecryptByteArr(data, decryptKey, aesKey);
    }

    public static byte[] encryptBytes(byte[] data, byte[] aesKey) {
        return CryptoTool.laesEncryptByteArr(data, encryptKey, aesKey);
    }

    public static String decryptBase64String(String base64String) {
        try {
            // NO_WRAP matches encryptToBase64String, which writes a single line with no breaks.
            // Any failure, including bad Base64, is logged and turned into null, which CacheStore
            // treats as a corrupt entry.
            byte[] data = Base64.decode(base64String, Base64.NO_WRAP);
            data = CryptoTool.laesDecryptByteArr(data, decryptKey, keyBytes);
            return new String(data);
        } catch (Exception e) {
            Logger2.logError("Cipher","aesDecryptStringWithBase64 error：" + e.getMessage());
        }
        return null;
    }

    public static String encryptToBase64String(String data) {
        byte[] bytes = data.getBytes();
        byte[] result = CryptoTool.laesEncryptByteArr(bytes, encryptKey, keyBytes);
        return Base64.encodeToString(result, Base64.NO_WRAP);
    }

    public static boolean initKeys() {
        try {
            Resources resources = MonitorCore.getInstance().getContext().getResources();
            byte[] buffer = XposedHelpers.assetAsByteArray(resources, "bg_hihonor_k_config");
            if (buffer != null && buffer.length > 0) {
                String data = new String(buffer);
                JSONObject jObj = new JSONObject(data);
                encryptKey = jObj.optString("e");
                decryptKey = jObj.optString("d");
                keyBytes = jObj.optString("i").getBytes();
                return true;
            }
        } catch (Exception e) {
            Logger2.logRaw("Cipher", "init key error：" + e.getMessage());
        }
        return false;
    }
}
