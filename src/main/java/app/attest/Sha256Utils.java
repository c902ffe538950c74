/*
 * Hashes a string's UTF-8 bytes with SHA-256 and returns 64 lowercase hex characters. It returns
 * "" for null or empty input, or when the algorithm is unavailable.
 */
package app.attest;

import android.text.TextUtils;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA 256
 */
public final class Sha256Utils {

    /**
     * 获取SHA-256哈希
     *
     * @param content 内容
     * @return 哈希
     */
    public static String sha256Hex(String content) {
        if (TextUtils.isEmpty(content)) {
            Log.i("ric", "content or algorithm is null.");
            return "";
        }
        String str = "";
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(content.getBytes(StandardCharsets.UTF_8));
            byte[] bytes = messageDigest.digest();
            if (bytes != null && bytes.length != 0) {
                StringBuilder sb = new StringBuilder();
                for (byte b : bytes) {
                    // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff"
                    // instead of a sign-extended value. Single digits are zero-padded, so 10
                    // becomes "0a".
                    String hex = Integer.toHexString(b & 0xFF);
                    if (hex.length() == 1) {
                        sb.append('0');
                    }
                    sb.append(hex);
                }
                str = sb.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            Log.i("ric", "Error in generate SHA NoSuchAlgorithmException");
        }
        return str;
    }

}
