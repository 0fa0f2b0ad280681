/*
 * Single no-argument callback for a cancellation event.
 */
package app.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
