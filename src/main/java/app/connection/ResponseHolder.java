package app.connection;

/**
 * Holds the types a connect step hands back.
 */
public final class ResponseHolder {
    private ResponseHolder() {
    }

    /**
     * An open connection with its response.
     */
    public interface Response2 {
    }
}
