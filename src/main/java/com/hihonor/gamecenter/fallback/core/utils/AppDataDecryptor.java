/*
 * Reads an asset's bytes, decrypts them through DecryptUtils with the hex argument converted to
 * bytes by HexUtils plus a fixed byte string, and returns the plaintext as a string; every failure
 * path returns an empty string.
 */
package com.hihonor.gamecenter.fallback.core.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import crypto.DecryptUtils;

public class AppDataDecryptor {

    public static String decrypt(Context context, String assetPath, String encryptedApp) {
        if (context == null) {
            Log.e("SkitAppUtil", "decrypt: context is null");
            return "";
        }
        // TextUtils.isEmpty also covers null, so hexToBytes is never handed a null or empty value.
        if (TextUtils.isEmpty(encryptedApp)) {
            Log.e("SkitAppUtil", "decrypt: data is empty");
            return "";
        }
        // Exceptions from opening the asset, parsing the hex or decrypting are all caught and
        // logged here, which leads to the empty-string return below.
        try {
            byte[] cipherText = FileUtils2.readAssetBytes(context, assetPath);
            byte[] decrypt = DecryptUtils.decrypt(cipherText, HexUtils.hexToBytes(encryptedApp), "com.hihonor.gamecenter.gcjointsdk".getBytes());
            return new String(decrypt);
        } catch (Exception e) {
            Log.e("SkitAppUtil", "decrypt: " + e.getMessage());
        }
        return "";
    }
}
