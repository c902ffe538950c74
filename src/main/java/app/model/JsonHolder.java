package app.model;

/**
 * Request body of the key exchange: the app's Base64 X.509 public key.
 */
public class JsonHolder {
    private final String publicKey;

    public JsonHolder(String publicKey) {
        this.publicKey = publicKey;
    }
}
