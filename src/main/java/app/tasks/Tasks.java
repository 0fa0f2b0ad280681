/*
 * Static entry points for building and awaiting tasks. Callables go to the shared TaskDispatcher
 * with a chosen executor, ready values or exceptions go through a TaskCompletionSource, and the
 * varargs variants wrap their arrays into lists before delegating. The await methods block a
 * non-main thread until the task finishes, then let the dispatcher return the result or throw.
 */
package app.tasks;

import android.os.Looper;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import impl.TaskDispatcher;
import impl.TaskImpl;

public class Tasks {
    public static TaskDispatcher dispatcher;

    public static <TResult> Task<TResult> create() {
        TaskImpl<TResult> task = new TaskImpl<>();
        task.cancel();
        return task;
    }

    public static <TResult> Task<TResult> callInBackground(Callable<TResult> callable) {
        // Uses the pooled service; callInline below passes the direct executor instead, which runs
        // whatever it is given on the calling thread.
        return dispatcher.submit(TaskExecutors.getExecutorService(), callable);
    }

    public static <TResult> Task<TResult> callInline(Callable<TResult> callable) {
        return dispatcher.submit(TaskExecutors.getLightweightExecutor(), callable);
    }

    public static <TResult> Task<TResult> submit(Executor executor, Callable<TResult> callable) {
        return dispatcher.submit(executor, callable);
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        // The result is set before the task escapes, so no caller can attach a listener to it
        // while it is still pending.
        TaskCompletionSource<TResult> completionSource = new TaskCompletionSource<>();
        completionSource.setResult(result);
        return completionSource.getTask();
    }

    public static <TResult> Task<TResult> forException(Exception exception) {
        TaskCompletionSource<TResult> completionSource = new TaskCompletionSource<>();
        completionSource.setException(exception);
        return completionSource.getTask();
    }

    public static Task<Void> whenAll(Collection<? extends Task<?>> tasks) {
        return TaskDispatcher.whenAll(tasks);
    }

    public static Task<Void> whenAll(Task<?>... tasks) {
        // Arrays.asList wraps the varargs array without copying it, so the dispatcher reads the
        // caller's array directly.
        return TaskDispatcher.whenAll(Arrays.asList(tasks));
    }

    public static Task<List<Task<?>>> whenAllResult(Collection<? extends Task<?>> tasks) {
        return TaskDispatcher.whenAllResult(tasks);
    }

    public static Task<List<Task<?>>> whenAllResult(Task<?>... tasks) {
        return TaskDispatcher.whenAllResult(Arrays.asList(tasks));
    }

    public static <TResult> Task<List<TResult>> whenAllResult2(Collection<? extends Task<TResult>> tasks) {
        return TaskDispatcher.whenAllResult2(tasks);
    }

    public static <TResult> Task<List<TResult>> whenAllResult2(Task<?>... tasks) {
        return TaskDispatcher.whenAllResult2(Arrays.asList(tasks));
    }

    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException, InterruptedException {
        TaskDispatcher taskDispatcher = dispatcher;
        // Compares loopers, so only the main thread is rejected; other threads, with or without a
        // looper, may block.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("await must not be called on the UI thread");
        }
        // A task that is already complete skips the listener and latch, so no waiting happens.
        if (!task.isComplete()) {
            // The listener releases its latch on success as well as on failure
            TaskDispatcher.AwaitListener listener = new TaskDispatcher.AwaitListener<>();
            ((TaskImpl) task).addOnSuccessListener(TaskExecutors.getBackgroundExecutor(), listener).addOnFailureListener(listener);
            // Waits with no time limit until the listener releases the latch.
            listener.latch.await();
        }
        // Reached only once the task is complete; the dispatcher then returns its result or
        // throws.
        return taskDispatcher.getResultOrThrow(task);
    }

    /**
     * Same flow as await, but bounded: a task already complete never times out, even with a zero
     * timeout.
     */
    public static <TResult> TResult awaitWithTimeout(Task<TResult> task, long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        TaskDispatcher taskDispatcher = dispatcher;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("await must not be called on the UI thread");
        }
        if (!task.isComplete()) {
            TaskDispatcher.AwaitListener listener = new TaskDispatcher.AwaitListener<>();
            ((TaskImpl) task).addOnSuccessListener(TaskExecutors.getBackgroundExecutor(), listener).addOnFailureListener(listener);
            if (!listener.latch.await(timeout, unit)) {
                throw new TimeoutException("Timed out waiting for Task");
            }
        }
        return taskDispatcher.getResultOrThrow(task);
    }

    static {
        // Runs once at class load, before any static method, so dispatcher is set for all of them.
        dispatcher = new TaskDispatcher();
    }
}
