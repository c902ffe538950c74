/*
 * Callback reporting only whether an operation succeeded, as one boolean.
 */
package app.listener;

public interface ResultListener {
    void onResult(boolean isSuccess);
}
