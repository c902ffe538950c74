/*
 * Single callback signalled when an operation completes, carrying no result.
 */
package app.listener;

public interface DismissListener {
    void onComplete();
}
