package app.attest;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM of stored text under a hex key: Base64 of IV then ciphertext.
 */
public final class AesGcmCipher {
    public static String encrypt(String plain, String keyHex) {
        if (TextUtils.isEmpty(plain) || TextUtils.isEmpty(keyHex)) {
            return "";
        }
        try {
            byte[] iv = RiskInfoCollector.randomBytes(12);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(HexUtil.fromHex(keyHex), "AES"), new GCMParameterSpec(128, iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.i("ric", "encrypt error : " + e.getMessage());
            return "";
        }
    }

    public static String decrypt(String data, String keyHex) {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(keyHex)) {
            return "";
        }
        try {
            byte[] in = Base64.decode(data, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(HexUtil.fromHex(keyHex), "AES"), new GCMParameterSpec(128, in, 0, 12));
            return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.i("ric", "decrypt error : " + e.getMessage());
            return "";
        }
    }
}
