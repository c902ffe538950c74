/*
 * Encrypts and decrypts byte arrays with an AES-GCM key kept in the Android Keystore under an
 * alias, with one shared instance per alias. Each encrypt or decrypt call fetches the key through
 * getKey, which creates a key under the alias when none usable exists. encrypt frames its output
 * as a 4-byte IV length, then the IV, then the ciphertext, and decrypt parses that frame. The
 * caught checked exceptions are swallowed and produce null.
 */
package app.security2;

import android.security.keystore.KeyGenParameterSpec;
import app.util.Logger2;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class KeystoreCipher {
    /**
     * Maps an alias to its instance. An instance holds only the alias; the key itself stays in the
     * keystore.
     */
    private static ConcurrentHashMap<String, KeystoreCipher> instances = new ConcurrentHashMap<>();

    private String alias;

    private KeystoreCipher(String alias) {
        this.alias = alias;
    }

    public static KeystoreCipher getDefault() {
        // Changing this alias points at a different keystore entry, so data already encrypted
        // under the old alias would no longer decrypt.
        return getInstance("appAlis");
    }

    private SecretKey getKey() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // The AndroidKeyStore must be loaded, here with null, before entries can be read.
            keyStore.load(null);
            KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry) keyStore.getEntry(alias, null);
            if (secretKeyEntry != null && secretKeyEntry.getSecretKey() != null && !secretKeyEntry.getSecretKey()
                    .isDestroyed()) {
                return secretKeyEntry.getSecretKey();
            }
            Logger2.logInfo("getKeyFromKeystore", "re gen key..");
            // With no usable entry a new key is generated and stored under the alias. Data
            // encrypted with any earlier key then fails its GCM tag check and decrypts to null.
            KeyGenerator keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            KeyGenParameterSpec keyGenerator2 = new KeyGenParameterSpec.Builder(
                    alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(
                    KeyProperties.BLOCK_MODE_GCM).setEncryptionPaddings(
                    KeyProperties.ENCRYPTION_PADDING_NONE).build();
            keyGenerator.init(keyGenerator2);

            return keyGenerator.generateKey();
        } catch (KeyStoreException | CertificateException | IOException | NoSuchAlgorithmException |
                 UnrecoverableEntryException | InvalidAlgorithmParameterException |
                 NoSuchProviderException e1) {
        }
        // Reached when a keystore call throws. Callers then skip the crypto step and return null.
        return null;
    }

    public static KeystoreCipher getInstance(String alias) {
        // The lock ensures that two threads racing on a new alias put only one instance. The outer
        // check and the final get rely on ConcurrentHashMap alone.
        if (!instances.containsKey(alias)) {
            synchronized (KeystoreCipher.class) {
                if (!instances.containsKey(alias)) {
                    KeystoreCipher keystoreCipher = new KeystoreCipher(alias);
                    instances.put(alias, keystoreCipher);
                }
            }
        }
        return instances.get(alias);
    }

    public byte[] decrypt(byte[] encryptedData) {
        byte[] decryptedData = null;
        try {
            byte[] iv = new byte[4];
            // The first 4 bytes give the IV length written by encrypt. For example, with a 12-byte
            // IV in a 30-byte input, the IV is bytes 4–15 and the ciphertext is the last
            // 30-4-12=14 bytes.
            System.arraycopy(encryptedData, 0, iv, 0, 4);
            int ii = ByteUtils.bytesToInt(iv);
            iv = new byte[ii];
            System.arraycopy(encryptedData, 4, iv, 0, ii);
            // Input shorter than 4 bytes, or a length prefix larger than the data, throws an
            // unchecked exception here. It is not among those caught, so it reaches the caller.
            byte[] encryptedDataTrue = new byte[encryptedData.length - 4 - iv.length];
            System.arraycopy(encryptedData, iv.length + 4, encryptedDataTrue, 0, encryptedData.length - 4 - iv.length);
            SecretKey key = getKey();
            if (key != null) {
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, iv));
                // A wrong key or altered bytes throws AEADBadTagException, a BadPaddingException
                // subclass, so null is returned.
                decryptedData = cipher.doFinal(encryptedDataTrue);
            }
        } catch (NoSuchAlgorithmException | NoSuchPaddingException |
                 InvalidAlgorithmParameterException | InvalidKeyException | BadPaddingException |
                 IllegalBlockSizeException ignored) {
        }
        return decryptedData;
    }

    // Output layout: 4-byte IV length, IV, ciphertext
    public byte[] encrypt(byte[] origData) {
        byte[] encryptedData = null;
        byte[] iv = null;
        try {
            SecretKey key = getKey();
            if (key != null) {
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                // No IV is supplied, so the cipher generates one, which is read back on the next
                // line.
                cipher.init(Cipher.ENCRYPT_MODE, key);
                iv = cipher.getIV();
                encryptedData = cipher.doFinal(origData);
                if (iv == null || encryptedData == null) {
                    return null;
                }
                int encryptLength = encryptedData.length;
                // The buffer is sized 4 + IV + ciphertext. A 12-byte IV and 20-byte ciphertext,
                // for example, give 36 bytes.
                byte[] encryptedData2 = new byte[iv.length + 4 + encryptLength];
                // This prefix is read back by ByteUtils.bytesToInt in decrypt, so the two must
                // stay in step.
                byte[] ivLen = ByteUtils.intToBytes(iv.length, 4);
                System.arraycopy(ivLen, 0, encryptedData2, 0, 4);
                System.arraycopy(iv, 0, encryptedData2, 4, iv.length);
                System.arraycopy(encryptedData, 0, encryptedData2, 4 + iv.length,
                        encryptLength);
                return encryptedData2;
            }
        } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException |
                 BadPaddingException | IllegalBlockSizeException ignored) {
        }
        // Reached when there is no key or a caught exception occurred.
        return null;
    }
}
