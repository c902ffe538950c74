package core;

/**
 * Gives the secret key of an encrypted exchange, negotiating it when needed.
 */
public interface KeyProvider {
    byte[] getSecretKey(HttpContext httpContext);

    void reset();
}
