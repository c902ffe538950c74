package core;

/**
 * Where and for whom the key service is asked: its base URL, the app and its region, and how long
 * a negotiated key lives (0 or less: the provider's default).
 */
public interface HttpContext {
    String getBaseUrl();

    String getAppId();

    String getLocale();

    String getCountry();

    long getKeyExpireMs();
}
