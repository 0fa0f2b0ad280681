/*
 * Callback handed a finished task that can also be canceled.
 */
package app.tasks;

public interface CancelableCompleteListener<TResult> {
    void cancel();

    void onComplete(Task<TResult> task);
}
