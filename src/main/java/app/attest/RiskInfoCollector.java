/*
 * Wraps a caller's device-info string in an encrypted, gzip-compressed JSON envelope, and derives
 * digests from a secret key kept in two assets. The key is recovered by reading a PNG asset's
 * bytes and a hex string from a text asset, passing both with the package-name bytes to
 * DecryptUtils.decrypt, then decoding the result as UTF-8 text and Base64. The decoded key is
 * cached in the shared static toolKeyRandomKey, so the assets are read once per process after a
 * successful load. getDeviceInfo and getCustomRandomKey each fill that cache when it is empty;
 * decryptToolKey neither decodes nor caches.
 */
package app.attest;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import crypto.DecryptUtils;

public final class RiskInfoCollector {
    /**
     * 存储 key
     */
    public static String toolKeyRandomKey;

    /**
     * 获取key的SHA-256摘要
     *
     * @param context       context
     * @return key的SHA-256摘要
     */
    public static byte[] getCustomRandomKey(Context context) {
        try {
            // Skips the asset reads once a non-empty key is cached. A load that throws leaves the
            // field unchanged, so the next call tries again.
            if (TextUtils.isEmpty(toolKeyRandomKey)) {
                Log.i("ric", "get sToolKeyRandomKey");
                byte[] bytes = readImageAsset(context);
                byte[] text = ("com.hihonor.cloudservice.usm.skit.riskinfocollect").getBytes(StandardCharsets.UTF_8);
                toolKeyRandomKey = new String(Base64.decode(new String(DecryptUtils.decrypt(bytes, HexUtil.fromHex(readTextAsset(context)), text), StandardCharsets.UTF_8), Base64.DEFAULT), StandardCharsets.UTF_8);
            }
            if (!TextUtils.isEmpty(toolKeyRandomKey)) {
                String key = toolKeyRandomKey;
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                    // Returns the 32-byte SHA-256 digest of the key's UTF-8 bytes. Any failure,
                    // including asset or decryption errors caught below, yields null.
                    return messageDigest.digest(key.getBytes(StandardCharsets.UTF_8));
                } catch (NoSuchAlgorithmException e) {
                    Log.i("ric", "getSHA256Str NoSuchAlgorithmException" + e.getMessage());
                }
            }
        } catch (Exception e) {
            Log.e("ric", "buildk error : " + e.getMessage());
        }
        return null;
    }

    /**
     * Hex of the key's SHA-256 digest, the key of the stored fdid; null while the key can't be read.
     */
    public static String deriveKeyHash(Context context) {
        byte[] hash = getCustomRandomKey(context);
        // A null digest passes straight through, so callers see the same failure as
        // getCustomRandomKey.
        return hash == null ? null : HexUtil.toHex(hash);
    }

    /**
     * 获取key
     *
     * @param context       context
     * @return key
     * @throws InvalidAlgorithmParameterException ex
     * @throws InvalidKeyException                ex
     * @throws BadPaddingException                ex
     * @throws IllegalBlockSizeException          ex
     * @throws NoSuchAlgorithmException           ex
     * @throws NoSuchPaddingException             ex
     * @throws NoSuchProviderException            ex
     * @throws InvalidKeySpecException            ex
     */
    public static String decryptToolKey(Context context) throws GeneralSecurityException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] bytes = readImageAsset(context);
        byte[] text = ("com.hihonor.cloudservice.usm.skit.riskinfocollect").getBytes(StandardCharsets.UTF_8);
        // Returns the decrypted text before Base64 decoding, so this is the encoded form whose
        // decoding becomes toolKeyRandomKey.
        return new String(DecryptUtils.decrypt(bytes, HexUtil.fromHex(readTextAsset(context)), text), StandardCharsets.UTF_8);
    }

    /**
     * ImageByte
     *
     * @param context       context
     * @return imageByte
     */
    public static byte[] readImageAsset(Context context) {
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        byte[] buffer = null;
        try {
            inputStream = context.getResources().getAssets().open("honordevs_rc.png");
            byteArrayOutputStream = new ByteArrayOutputStream();
            // Copies the asset in 8 KB chunks until read returns -1, so an asset of any size is
            // read whole. On IOException, buffer stays null and null is returned.
            byte[] buffer1 = new byte[8192];
            int len;
            while ((len = inputStream.read(buffer1)) != -1) {
                byteArrayOutputStream.write(buffer1, 0, len);
            }
            buffer = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            Log.i("ric", "get ImageByte IOException " + e.getMessage());
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException et) {
                Log.i("ric", "getImageByte InputStream IOException  " + et.getMessage());
            }
            try {
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            } catch (IOException et) {
                Log.i("ric", "getImageByte ByteArrayOutputStream IOException " + et.getMessage());
            }
        }
        return buffer;
    }


    /**
     * 读取文本内容
     *
     * @param context       context
     * @return 文本内容
     */
    public static String readTextAsset(Context context) {
        InputStream inputStream = null;
        BufferedReader reader = null;
        try {
            inputStream = context.getResources().getAssets().open("honor_rdck_rc.txt");
            reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            String line;
            // readLine strips line terminators and the lines are appended with no separator, so a
            // hex string split across lines becomes one string. Any IOException gives null.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            return sb.toString();
        } catch (IOException e) {
            Log.i("ric", "getTxtContent IOException " + e.getMessage());
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException et) {
                Log.i("ric", "getTxtContent InputStream IOException  " + et.getMessage());
            }
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException et) {
                Log.i("ric", "getTxtContent BufferedReader IOException " + et.getMessage());
            }
        }
        return null;
    }

    /**
     * 生成随机数
     *
     * @param length 生成随机数长度
     * @return 生成的字节数组
     */
    public static byte[] randomBytes(int length) {
        // A negative length throws NegativeArraySizeException; zero gives an empty array.
        final byte[] bytes = new byte[length];
        SecureRandom secureRandom;
        try {
            // Prefers the non-blocking native generator. If that algorithm is missing, API 26 and
            // later try getInstanceStrong and older versions use the default SecureRandom, which
            // is also the final fallback.
            secureRandom = SecureRandom.getInstance("NativePRNGNonBlocking");
        } catch (final NoSuchAlgorithmException e) {
            try {
                if (Build.VERSION.SDK_INT >= 26) {
                    secureRandom = SecureRandom.getInstanceStrong();
                } else {
                    secureRandom = new SecureRandom();
                }
            } catch (final NoSuchAlgorithmException e1) {
                Log.i("ric", "random found exception ");
                // 回退到默认实现，避免返回全零字节
                secureRandom = new SecureRandom();
            }
        }
        secureRandom.nextBytes(bytes);
        return bytes;
    }

    /**
     * 获取加密设备信息
     *
     * @param context       上下文
     * @param threadInfo 要处理的内容
     * @return 包含加密设备信息的JSON字符串
     */
    public static String getDeviceInfo(Context context, String threadInfo) {
        // Null or empty input yields an empty string. So does any exception in the steps below,
        // since the catch ends by returning "".
        if (TextUtils.isEmpty(threadInfo)) {
            return "";
        }
        String rsResult = "";
        try {
            if (TextUtils.isEmpty(toolKeyRandomKey)) {
                Log.i("ric", "get sToolKeyRandomKey");
                byte[] bytes = readImageAsset(context);
                byte[] text = ("com.hihonor.cloudservice.usm.skit.riskinfocollect").getBytes(StandardCharsets.UTF_8);
                // Same key load as getCustomRandomKey, filling the shared cache that both methods
                // read.
                toolKeyRandomKey = new String(Base64.decode(new String(DecryptUtils.decrypt(bytes, HexUtil.fromHex(readTextAsset(context)), text), StandardCharsets.UTF_8), Base64.DEFAULT), StandardCharsets.UTF_8);
            }
            // The HMAC key is the cached key text with two fixed suffixes appended, so the AES key
            // below depends on both the asset key and the input's MD5.
            byte[] authKey = (toolKeyRandomKey + "@HONORRISK" + "@com.hihonor.cloudservice.usm.skit.riskinfocollect").getBytes(StandardCharsets.UTF_8);
            String md5 = md5Hex(threadInfo);
            // HMAC-SHA256 of the MD5 hex string gives 32 bytes. A null result from a failed HMAC
            // makes the length check throw, and the outer catch turns that into "".
            byte[] md5RstKey = hmacSha256(md5, authKey);
            // A fresh random 12-byte IV on each call means identical input produces different
            // ciphertext each time.
            byte[] iv = randomBytes(12);
            byte[] rootKey = new byte[0];
            if (md5RstKey.length >= 16) {
                rootKey = new byte[16];
                // Only the first 16 HMAC bytes are kept, giving a 128-bit AES key.
                System.arraycopy(md5RstKey, 0, rootKey, 0, 16);
            } else {
                Log.i("ric", "macRstKey length less than 16 ");
                return rsResult;
            }
            byte[] rsData = GzipCompressor.gzipCompress(threadInfo);
            final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding", "AndroidOpenSSL");
            final GCMParameterSpec parameterSpec = new GCMParameterSpec(128, iv);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(rootKey, "AES"), parameterSpec);
            // The GCM output is ciphertext as long as the gzip data, followed by a 16-byte tag set
            // by the 128-bit tag length.
            byte[] cipherBytes = cipher.doFinal(rsData);
            // The IV is prepended, so the buffer holds IV, ciphertext, then tag. For example, 100
            // gzip bytes give 12 + 100 + 16 = 128 bytes, which Base64 encodes to 172 characters.
            byte[] iv2 = Arrays.copyOf(iv, iv.length + cipherBytes.length);
            System.arraycopy(cipherBytes, 0, iv2, iv.length, cipherBytes.length);
            String base64 = Base64.encodeToString(iv2, Base64.DEFAULT);
            if (TextUtils.isEmpty(base64)) {
                Log.i("ric", "base64 is empty ");
                return "";
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("protocol", "002");
            jsonObject.put("deviceInfoHash", md5);
            // Base64.DEFAULT inserts line breaks into long output; removing them keeps the field
            // on one line.
            String deviceInfo = base64.replace("\n", "");
            jsonObject.put("deviceInfo", deviceInfo);
            // The JSON writer escapes each "/" in the Base64 text as "\/", and removing every
            // backslash restores it, so "ab\/c" becomes "ab/c" again. The MD5 hex and the protocol
            // value contain no backslashes to lose.
            rsResult = jsonObject.toString().replaceAll("\\\\","");
            return rsResult;
        } catch (Exception e) {
            Log.i("ric", "getDeviceInfo exception " + e.getMessage());
        }
        return "";
    }


    /**
     * md5摘要
     *
     * @param txt 要处理的内容
     * @return md5十六进制字符串
     */
    public static String md5Hex(String txt) {
        byte[] digestInputStream = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("md5");
            digestInputStream = messageDigest.digest(txt.getBytes("utf-8"));
        } catch (NoSuchAlgorithmException e) {
            Log.i("ric", "getMD5Str NoSuchAlgorithmException" + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Log.i("ric", "getMD5Str UnsupportedEncodingException" + e.getMessage());
        }
        // Signum 1 makes BigInteger read the 16-byte digest as positive, and toString(16) drops
        // leading zeros. A digest whose first byte is 0x0a therefore gives 31 lowercase hex
        // characters, not 32.
        return new BigInteger(1, digestInputStream).toString(16);
    }


    /**
     * 使用HMAC-SHA256加密方式进行加密
     *
     * @param hmacKey  要处理的key
     * @param content  要处理的内容
     * @return 加密后的base64 值
     * @throws InvalidKeyException      ex
     * @throws NoSuchAlgorithmException ex
     */
    public static String hmacSha256Base64(String hmacKey, String content) throws InvalidKeyException, NoSuchAlgorithmException {
        byte[] secretKey = hmacKey.getBytes(StandardCharsets.UTF_8);
        String algorithm = "HmacSHA256";
        SecretKeySpec secretKeySpec = new SecretKeySpec(secretKey, algorithm);
        Mac mac = Mac.getInstance(algorithm);
        mac.init(secretKeySpec);
        // The 32-byte HMAC-SHA256 result becomes 44 Base64 characters below.
        byte[] hmac = mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
        // One line, as it goes into a request header.
        return Base64.encodeToString(hmac, Base64.NO_WRAP);
    }


    /**
     * 使用HMAC-SHA256加密方式进行加密
     *
     * @param content  要处理的内容
     * @param key      要mac的key
     * @return  mac的值
     */
    public static byte[] hmacSha256(String content, byte[] key) {
        String SHA_NAME = "HmacSHA256";
        try {
            Mac mac = Mac.getInstance(SHA_NAME);
            mac.init(new SecretKeySpec(key, SHA_NAME));
            // Keyed by raw bytes, unlike hmacSha256Base64. Returns the 32-byte MAC, or logs and
            // returns null on any exception.
            byte[] hmac = mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return hmac;
        } catch (Exception e) {
            final String exp = e.getMessage();
            Log.i("ric", "sha256HMAC exception:" + exp);
        }
        return null;
    }

}
