package com.hihonor.gamecenter.fallback.core.utils;

import android.text.TextUtils;

import com.hihonor.gamecenter.gamesdk.sdk.logger.SDKLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Class for message digest calculations on updates.<br> Usage:
 * <code>FileDigestUtils.validateFile(HashAlgorithm, signatureStr, updateFile);</code>
 */
public class FileDigestUtils {
    private static final String TAG = "s_c_gcgchn";
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Calculates the fileSignature for the mUpdateFile, using the specified algorithm
     *
     * @param updateFile file to get digest.
     * @param algorithm  digest algorithm
     * @return hex digest of the file, or null on failure
     */
    public static String calculateFileDigest(File updateFile, HashAlgorithm algorithm) {
        String digestStr = "";
        // Only SHA256 maps to a JCA algorithm name. Any other value leaves the name empty and the
        // method returns null. A null algorithm throws NullPointerException from the switch
        // itself.
        switch (algorithm) {
            case SHA256:
                digestStr = "SHA-256";
                break;
            default:
                break;
        }
        if (TextUtils.isEmpty(digestStr)) {
            SDKLog.INSTANCE.e(TAG, "getFileSignature type undefined");
            return null;
        }
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance(digestStr);
        } catch (NoSuchAlgorithmException e) {
            SDKLog.INSTANCE.e(TAG, e.getMessage());
            return null;
        }
        InputStream fis;
        try {
            fis = new FileInputStream(updateFile);
        } catch (FileNotFoundException e) {
            SDKLog.INSTANCE.e(TAG, "Exception while getting FileInputStream");
            return null;
        }
        byte[] buffer = new byte[8192];
        int numRead;
        try {
            // Reads 8 KB chunks until read() returns -1 at end of stream. An empty file still
            // yields the digest of zero bytes.
            do {
                numRead = fis.read(buffer);
                if (numRead > 0) {
                    digest.update(buffer, 0, numRead);
                }
            } while (numRead > 0);
        } catch (IOException e) {
            SDKLog.INSTANCE.e(TAG, "Unable to process file for ");
            return null;
        } finally {
            // The stream is closed on every path. A failed close is only logged and does not
            // discard a digest already computed.
            try {
                fis.close();
            } catch (IOException e) {
                SDKLog.INSTANCE.e(TAG, "Exception on closing inputstream:");
            }
        }
        return toHex(digest.digest());
    }

    /**
     * Converts the digest to a hex string
     *
     * @param digest file digest.
     * @return hex string
     */
    private static String toHex(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (byte aDigest : digest) {
            // Masking with 0xFF turns the signed byte into 0..255. For example, (byte) 0xAB is -85
            // and becomes "ab", not "ffffffab". The output is lowercase.
            String hex = Integer.toHexString(0xFF & aDigest);
            if (hex.length() == 1) {
                // zero pad the left.
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * validate digest.
     *
     * @param algorithm digest algorithm such as SHA256
     * @param signatureStr file digest.
     * @param updateFile file to be validated.
     * @return true for succ,otherwise false.
     */
    public static boolean validateFile(HashAlgorithm algorithm, String signatureStr, File updateFile) {
        // An empty expected digest or a null file fails without reading anything.
        if (TextUtils.isEmpty(signatureStr) || updateFile == null) {
            SDKLog.INSTANCE.e(TAG, "validateFile string empty or updateFile null");
            return false;
        }
        String calculatedDigest = calculateFileDigest(updateFile, algorithm);
        if (TextUtils.isEmpty(calculatedDigest)) {
            SDKLog.INSTANCE.d(TAG, "calculatedDigest null");
            return false;
        }
        // Case is ignored because toHex emits lowercase while the expected digest may be
        // uppercase.
        return calculatedDigest.equalsIgnoreCase(signatureStr);
    }
}
