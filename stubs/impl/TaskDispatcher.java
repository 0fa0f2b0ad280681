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
import app.tasks.OnFailureListener2;
import app.tasks.OnSuccessListener2;
import app.tasks.Task2;

public class TaskDispatcher {

    public <TResult> Task2<TResult> submit(Executor executor, final Callable<TResult> callable) {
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

    public <TResult> TResult getResultOrThrow(Task2<TResult> task) throws ExecutionException {
        if (task.isSuccessful()) return task.getResult();
        if (task.isCanceled()) throw new ExecutionException(new java.util.concurrent.CancellationException("Task is canceled"));
        throw new ExecutionException(task.getException());
    }

    /** Completes when every task has completed; fails with the first failure. */
    public static Task2<Void> whenAll(Collection<? extends Task2<?>> tasks) {
        final TaskImpl<Void> all = new TaskImpl<>();
        if (tasks == null || tasks.isEmpty()) {
            all.setResult(null);
            return all;
        }
        final AtomicInteger left = new AtomicInteger(tasks.size());
        final Exception[] firstError = new Exception[1];
        final boolean[] anyCanceled = new boolean[1];
        for (Task2<?> t : tasks) {
            @SuppressWarnings("unchecked") Task2<Object> task = (Task2<Object>) t;
            task.addOnCompleteListener(new OnCompleteListener<Object>() {
                @Override
                public void onComplete(Task2<Object> done) {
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

    public static Task2<List<Task2<?>>> whenAllResult(final Collection<? extends Task2<?>> tasks) {
        return whenAll(tasks).continueWith(new app.tasks.Continuation<Void, List<Task2<?>>>() {
            @Override
            public List<Task2<?>> apply(Task2<Void> task) {
                return new ArrayList<Task2<?>>(tasks);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public static <TResult> Task2<List<TResult>> whenAllResult2(final Collection<? extends Task2<?>> tasks) {
        return whenAll(tasks).continueWith(new app.tasks.Continuation<Void, List<TResult>>() {
            @Override
            public List<TResult> apply(Task2<Void> task) throws Exception {
                if (task.getException() != null) throw task.getException();
                List<TResult> results = new ArrayList<>();
                for (Task2<?> t : tasks) results.add((TResult) t.getResult());
                return results;
            }
        });
    }

    /** Releases its latch when the awaited task succeeds or fails. */
    public static class AwaitListener<TResult> implements OnSuccessListener2<TResult>, OnFailureListener2 {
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
