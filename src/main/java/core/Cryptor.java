package core;

/**
 * Encrypts request bodies and decrypts replies with a negotiated key.
 */
public interface Cryptor {
    EncryptionResult encrypt(byte[] data);

    byte[] decrypt(EncryptionResult encryptionResult);

    void reset();
}
