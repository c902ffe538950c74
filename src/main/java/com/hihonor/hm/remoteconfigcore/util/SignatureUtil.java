package com.hihonor.hm.remoteconfigcore.util;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密计算工具类
 */
public class SignatureUtil {
    private static final String LOG_TAG = "RemoteConfigManager";

    /**
     * generateNonce
     *
     * @return String
     */
    public static String generateNonce() {
        Random random = new SecureRandom();
        StringBuilder result = new StringBuilder();
        String aLLChar = "abcdefghijklmnopqrstuvwxyz0123456789";
        // Builds 32 characters from a 36-character alphabet. The nextInt bound must equal the
        // alphabet length.
        for (int i = 0; i < 32; i++) {
            result.append(aLLChar.charAt(random.nextInt(36)));
        }
        return result.toString();
    }

    /**
     * buildSignature
     *
     * @param path url路径
     * @param getBody GET参数
     * @param postBody POST请求体
     * @param appId 应用ID
     * @param secretKey Base64编码的签名密钥
     * @param headerTimeStamp 头部时间戳
     * @return String
     */
    public static String buildSignature(String path, String getBody, String postBody,
                                        String appId, String secretKey, String headerTimeStamp
    ) {
        // Fields are joined with & in this fixed order, and "POST" is always first. Null arguments
        // become the text "null".
        String signString =
                "POST" + "&" + path + "&" + getBody + "&" + postBody + "&" + appId
                        + "&" + headerTimeStamp;
        String hmacSha256Base64Result;
        try {
            hmacSha256Base64Result = hmacSha256Base64(signString, secretKey);
        } catch (Exception e) {
            // Any failure returns an empty string, not null or an exception.
            hmacSha256Base64Result = "";
            Log.e(LOG_TAG, "SecretKeyUtil: " + e);
        }
        return hmacSha256Base64Result;
    }

    /**
     * hmacSha256Base64
     *
     * @param message 入参
     * @param signatureSecret Base64编码的密钥
     * @return String
     * @throws NoSuchAlgorithmException 无此算法异常
     * @throws InvalidKeyException 无效的key异常
     */
    public static String hmacSha256Base64(String message, String signatureSecret)
            throws NoSuchAlgorithmException, InvalidKeyException {
        // Init
        Mac hmacSha256;
        // HMAC-SHA256
        hmacSha256 = Mac.getInstance("HmacSHA256");

        // Get key
        byte[] secretKey = Base64.decode(signatureSecret, Base64.DEFAULT);

        // Init with key
        SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey, "HmacSHA256");
        // Malformed Base64 in the secret throws IllegalArgumentException before this point, and
        // buildSignature turns it into an empty result. The output uses NO_WRAP, so it has no line
        // breaks.
        hmacSha256.init(secretKeySpec);

        // Compute MAC
        byte[] mac = hmacSha256.doFinal(message.getBytes(StandardCharsets.UTF_8));

        // To base64
        return Base64.encodeToString(mac, Base64.NO_WRAP);
    }
}
