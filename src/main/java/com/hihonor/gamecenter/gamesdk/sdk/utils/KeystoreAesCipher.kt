package com.hihonor.gamecenter.gamesdk.sdk.utils

import android.util.Base64
import app.security2.KeystoreCipher

/**
 * Text form of KeystoreCipher: UTF-8 in, Base64 of the keystore record out, and back. An empty
 * input or a failed cipher gives "".
 */
object KeystoreAesCipher {

    @JvmStatic
    fun encrypt(plain: String?): String {
        if (plain.isNullOrEmpty()) return ""
        val data = KeystoreCipher.getDefault().encrypt(plain.toByteArray(Charsets.UTF_8)) ?: return ""
        return Base64.encodeToString(data, Base64.NO_WRAP)
    }

    @JvmStatic
    fun decrypt(encrypted: String?): String {
        if (encrypted.isNullOrEmpty()) return ""
        val data = runCatching { Base64.decode(encrypted, Base64.NO_WRAP) }.getOrNull() ?: return ""
        val plain = runCatching { KeystoreCipher.getDefault().decrypt(data) }.getOrNull() ?: return ""
        return String(plain, Charsets.UTF_8)
    }
}
