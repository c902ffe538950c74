package core;

/**
 * AES-GCM output: the IV the cipher chose and the ciphertext.
 */
public class EncryptionResult {
    private byte[] iv;
    private byte[] cipherText;

    public byte[] getIv() {
        return iv;
    }

    public void setIv(byte[] iv) {
        this.iv = iv;
    }

    public byte[] getCipherText() {
        return cipherText;
    }

    public void setCipherText(byte[] cipherText) {
        this.cipherText = cipherText;
    }
}
