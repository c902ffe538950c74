/*
 * Encrypts a string with AES-GCM using a key read from a string resource, and returns Base64 text
 * that carries the IV alongside the ciphertext. Any failure is logged through TalneNixLogger and
 * yields an empty string instead of an exception.
 */
package talnenix.crypto

import android.content.Context
import android.util.Base64
import com.hihonor.gamecenter.gamesdk.sdk.aar.R
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Aes加密算法的encrypt
 *
 */
object AesEncryptor {

    private fun toAesKey(key: String): SecretKey {
        // The UTF-8 byte length of the resource string must be a valid AES key size of 16, 24 or
        // 32 bytes. Otherwise cipher init throws and encrypt returns an empty string.
        val keyBytes = key.toByteArray(StandardCharsets.UTF_8)
        return SecretKeySpec(keyBytes, "AES")
    }

    fun encrypt(data: String, context: Context): String {
        val key: String = loadKeyString(context)
        return encryptWithKey(data, key)
    }

    private fun encryptWithKey(original: String, key: String): String {
        return try {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            val aesKey: SecretKey = toAesKey(key)
            // No IV is passed in, so the provider generates one, which is then read back for the
            // output.
            cipher.init(Cipher.ENCRYPT_MODE, aesKey)

            val iv = cipher.iv
            val encrypted = cipher.doFinal(original.toByteArray())

            // The layout is a 4-byte big-endian IV length, then the IV, then the ciphertext. For a
            // 12-byte IV and 21 encrypted bytes, the buffer holds 4 + 12 + 21 = 37 bytes.
            val byteBuffer = ByteBuffer.allocate(4 + iv.size + encrypted.size)
            byteBuffer.putInt(iv.size)
            byteBuffer.put(iv)
            byteBuffer.put(encrypted)
            val byteArray = byteBuffer.array()
            toBase64(byteArray)
        } catch (e: Exception) {
            TalneNixLogger.debugDefault(
                "encrypt Exception: "
                        + e.message
            )
            ""
        }
    }

    private fun toBase64(bytes: ByteArray): String {
        // Base64.DEFAULT inserts line breaks into long output and ends the text with a newline.
        return Base64.encodeToString(bytes, Base64.DEFAULT)
    }

    private fun loadKeyString(context: Context): String {
        return context.getString(
            R.string.gamecenter_sdk_talnenix
        )
    }
}
