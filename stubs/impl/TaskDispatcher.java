// Stand-in for the Tasks library's dispatcher (impl.TaskDispatcher), which is not served;
// written from the callers in app/tasks.Tasks.
package impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import app.tasks.OnCompleteListener;
import app.tasks.OnFailureListener;
import app.tasks.OnSuccessListener;
import app.tasks.Task;

public class TaskDispatcher {

    public <TResult> Task<TResult> submit(Executor executor, final Callable<TResult> callable) {
        final TaskImpl<TResult> task = new TaskImpl<>();
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        task.setResult(callable.call());
                    } catch (Exception e) {
                        task.setException(e);
                    }
                }
            });
        } catch (Exception e) {
            task.setException(e);
        }
        return task;
    }

    public <TResult> TResult getResultOrThrow(Task<TResult> task) throws ExecutionException {
        if (task.isSuccessful()) return task.getResult();
        if (task.isCanceled()) throw new ExecutionException(new java.util.concurrent.CancellationException("Task is canceled"));
        throw new ExecutionException(task.getException());
    }

    /** Completes when every task has completed; fails with the first failure. */
    public static Task<Void> whenAll(Collection<? extends Task<?>> tasks) {
        final TaskImpl<Void> all = new TaskImpl<>();
        if (tasks == null || tasks.isEmpty()) {
            all.setResult(null);
            return all;
        }
        final AtomicInteger left = new AtomicInteger(tasks.size());
        final Exception[] firstError = new Exception[1];
        final boolean[] anyCanceled = new boolean[1];
        for (Task<?> t : tasks) {
            @SuppressWarnings("unchecked") Task<Object> task = (Task<Object>) t;
            task.addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override
                public void onComplete(Task<Object> done) {
                    synchronized (firstError) {
                        if (done.isCanceled()) anyCanceled[0] = true;
                        else if (done.getException() != null && firstError[0] == null) firstError[0] = done.getException();
                    }
                    if (left.decrementAndGet() == 0) {
                        if (firstError[0] != null) all.setException(new ExecutionException(firstError[0]));
                        else if (anyCanceled[0]) all.cancel();
                        else all.setResult(null);
                    }
                }
            });
        }
        return all;
    }

    public static Task<List<Task<?>>> whenAllResult(final Collection<? extends Task<?>> tasks) {
        return whenAll(tasks).continueWith(new app.tasks.Continuation<Void, List<Task<?>>>() {
            @Override
            public List<Task<?>> apply(Task<Void> task) {
                return new ArrayList<Task<?>>(tasks);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public static <TResult> Task<List<TResult>> whenAllResult2(final Collection<? extends Task<?>> tasks) {
        return whenAll(tasks).continueWith(new app.tasks.Continuation<Void, List<TResult>>() {
            @Override
            public List<TResult> apply(Task<Void> task) throws Exception {
                if (task.getException() != null) throw task.getException();
                List<TResult> results = new ArrayList<>();
                for (Task<?> t : tasks) results.add((TResult) t.getResult());
                return results;
            }
        });
    }

    /** Releases its latch when the awaited task succeeds or fails. */
    public static class AwaitListener<TResult> implements OnSuccessListener<TResult>, OnFailureListener {
        public final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public void onSuccess(TResult result) {
            latch.countDown();
        }

        @Override
        public void onFailure(Exception exception) {
            latch.countDown();
        }
    }
}
