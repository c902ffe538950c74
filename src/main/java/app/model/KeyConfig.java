package app.model;

/**
 * The key server's half of the ECDH exchange: its Base64 X.509 public key.
 */
public class KeyConfig {
    private String systemKey;

    public String getSystemKey() {
        return systemKey;
    }
}
