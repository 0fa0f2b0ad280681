/*
 * A single-method callback, so a lambda can be passed to Task.addOnFailureListener.
 */
package app.tasks;

public interface OnFailureListener {
    /**
     * Receives the exception of a task that failed.
     */
    void onFailure(Exception exception);
}
