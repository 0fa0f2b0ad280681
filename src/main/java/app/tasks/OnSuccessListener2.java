package app.tasks;

public interface OnSuccessListener2<TResult> {
    /**
     * Receives the value of a task that succeeded.
     */
    void onSuccess(TResult result);
}
