package app.tasks;

public interface OnFailureListener2 {
    /**
     * Receives the exception of a task that failed.
     */
    void onFailure(Exception exception);
}
