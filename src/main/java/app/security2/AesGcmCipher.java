/*
 * AES-GCM encryption and decryption of byte arrays with a caller-supplied raw AES key. encrypt
 * lets the cipher pick a fresh IV and returns it together with the ciphertext in an
 * EncryptionResult. decrypt takes that IV, first Base64-decodes the message with Android's Base64,
 * then decrypts it with a 128-bit tag. Both log a failure and return null instead of throwing.
 */
package app.security2;

import app.util.Logger2;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import core.EncryptionResult;

public class AesGcmCipher {

    public static EncryptionResult encrypt(byte[] key, byte[] message) {
        SecretKeySpec secretKeySpec = null;
        Cipher cipher = null;
        EncryptionResult result = new EncryptionResult();
        try {
            secretKeySpec = new SecretKeySpec(key, "AES");
            cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is passed here, so the provider generates one, and it has to be read back
            // before doFinal.
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);

            // Get the IV from the Cipher object after initialization
            byte[] iv = cipher.getIV();
            result.setIv(iv);
            // Do the encryption
            byte[] cipherText = cipher.doFinal(message, 0, message.length);

            result.setCipherText(cipherText);
            return result;
        } catch (Exception e) {
            // Any exception ends here, including one from a null or wrongly sized key. The
            // exception itself is not logged, and null is returned.
            Logger2.logError(null, "Exception happened when encrypt,check the key or message");
        }
        return null;
    }

    public static byte[] decrypt(byte[] iv, byte[] key, byte[] message) {
        SecretKeySpec secretKeySpec = null;
        Cipher cipher = null;
        try {
            secretKeySpec = new SecretKeySpec(key, "AES");
            cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new GCMParameterSpec(128, iv));
            // The message is expected as Base64 text bytes, so ciphertext from encrypt must be
            // Base64-encoded before it is passed in.
            byte[] plainText = android.util.Base64.decode(message, android.util.Base64.DEFAULT);

            // doFinal verifies the tag, and a wrong key, IV or altered input throws, which leads
            // to a null result.
            plainText = cipher.doFinal(plainText, 0, plainText.length);
            return plainText;
        } catch (Exception e) {
            Logger2.logError(null, "Exception happened when decrypt");
        } catch (OutOfMemoryError e1) {
            Logger2.logError(null, "OutOfMemoryError happened when decrypt");
            System.gc();
        }
        return null;
    }
}
