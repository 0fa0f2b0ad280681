/*
 * Maps a completed task to a value, and may throw.
 */
package app.tasks;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult apply(Task<TResult> task) throws Exception;
}
