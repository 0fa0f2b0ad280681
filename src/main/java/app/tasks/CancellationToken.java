/*
 * Cancellation signal that can be polled or given runnables.
 */
package app.tasks;

public abstract class CancellationToken {
    public abstract boolean isCancellationRequested();

    public abstract CancellationToken register(Runnable runnable);

}
