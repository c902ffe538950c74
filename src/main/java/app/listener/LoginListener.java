/*
 * Callback receiving event, key and value triples, plus status codes with messages.
 */
package app.listener;

public interface LoginListener {
    void onEvent(String event, String key, String value);

    void onStatus(int code, String msg);
}
