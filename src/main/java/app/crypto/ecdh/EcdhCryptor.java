/*
 * Encrypts and decrypts byte arrays with AES-GCM, using the shared secret supplied by the ECDH key
 * provider. The provider is obtained only on API level 26 and above. Below that, encrypt and
 * decrypt log and return null, and reset does nothing. The key is fetched on every call, so expiry
 * and renewal are handled entirely by the provider.
 */
package app.crypto.ecdh;

import android.os.Build;

import app.security2.AesGcmCipher;
import app.util.Logger2;

import core.Cryptor;
import core.EncryptionResult;
import core.HttpContext;
import core.KeyProvider;

public class EcdhCryptor implements Cryptor {
    private HttpContext context;
    private KeyProvider keyProvider = null;

    public EcdhCryptor(HttpContext context) {
        this.context = context;
        if (Build.VERSION.SDK_INT >= 26) {
            keyProvider = EcdhKeyProvider.getInstance();
        }
    }

    @Override
    public EncryptionResult encrypt(byte[] data) {
        if (keyProvider == null) {
            Logger2.logError(null, "ecdhKeyProvider is null when encrypt");
            return null;
        }
        // getSecretKey returns null when key creation fails, and that null is passed on to the
        // cipher unchanged.
        byte[] key = keyProvider.getSecretKey(context);
        return AesGcmCipher.encrypt(key, data);
    }

    /**
     * 重置密钥
     */
    @Override
    public void reset() {
        if (keyProvider == null) {
            return;
        }
        keyProvider.reset();
    }

    @Override
    public byte[] decrypt(EncryptionResult encryptionResult) {
        if (keyProvider == null) {
            Logger2.logError(null, "ecdhKeyProvider is null when decrypt");
            return null;
        }

        if (encryptionResult == null) {
            Logger2.logError(null, "CryptData is null when decrypt");
            return null;
        }

        byte[] key = keyProvider.getSecretKey(context);
        // The IV comes from the stored result. The key is the provider's current one, so data
        // encrypted before an expiry-driven renewal or a reset was made with a different key.
        return AesGcmCipher.decrypt(encryptionResult.getIv(), key, encryptionResult.getCipherText());
    }
}
