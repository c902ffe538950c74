package crypto;

import java.security.GeneralSecurityException;

/**
 * Decryption of the SDK's encrypted assets. Those assets and their keys stay hidden, so nothing is
 * decoded here: every call fails and callers take their error path.
 */
public final class DecryptUtils {
    private DecryptUtils() {
    }

    public static byte[] decrypt(byte[] cipherText, byte[] key, byte[] aad) throws GeneralSecurityException {
        throw new GeneralSecurityException("encrypted asset not decoded");
    }
}
