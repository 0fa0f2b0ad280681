// Stand-in for the Tasks library's task implementation (impl.TaskImpl), which is not served;
// written from the callers in app/tasks.
package impl;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import app.tasks.Continuation;
import app.tasks.OnCanceledListener;
import app.tasks.OnCompleteListener;
import app.tasks.OnFailureListener;
import app.tasks.OnSuccessListener;
import app.tasks.SuccessContinuation;
import app.tasks.Task;
import app.tasks.TaskExecutors;

public class TaskImpl<TResult> extends Task<TResult> {
    private final Object lock = new Object();
    private boolean complete;
    private boolean canceled;
    private TResult result;
    private Exception exception;
    private final List<Runnable> pending = new ArrayList<>();

    public boolean setResult(TResult value) {
        synchronized (lock) {
            if (complete) return false;
            result = value;
            complete = true;
        }
        fire();
        return true;
    }

    public boolean setException(Exception e) {
        synchronized (lock) {
            if (complete) return false;
            exception = e;
            complete = true;
        }
        fire();
        return true;
    }

    public boolean cancel() {
        synchronized (lock) {
            if (complete) return false;
            canceled = true;
            complete = true;
        }
        fire();
        return true;
    }

    private void fire() {
        List<Runnable> run;
        synchronized (lock) {
            run = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : run) r.run();
    }

    /** Runs the callback on the executor once this task is complete (at once if it already is). */
    private Task<TResult> whenDone(final Executor executor, final Runnable callback) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                executor.execute(callback);
            }
        };
        synchronized (lock) {
            if (!complete) {
                pending.add(r);
                return this;
            }
        }
        r.run();
        return this;
    }

    private static Executor direct() {
        return TaskExecutors.getLightweightExecutor();
    }

    @Override
    public boolean isComplete() {
        synchronized (lock) { return complete; }
    }

    @Override
    public boolean isCanceled() {
        synchronized (lock) { return canceled; }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) { return complete && !canceled && exception == null; }
    }

    @Override
    public Exception getException() {
        synchronized (lock) { return exception; }
    }

    @Override
    public TResult getResult() {
        synchronized (lock) {
            if (exception != null) throw new RuntimeException(exception);
            return result;
        }
    }

    @Override
    public <E extends Throwable> TResult getResult(Class<E> type) throws E {
        synchronized (lock) {
            if (type != null && type.isInstance(exception)) throw type.cast(exception);
            return getResult();
        }
    }

    @Override
    public Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> l) {
        return addOnSuccessListener(direct(), l);
    }

    /**
     * The activity is ignored in this stub, so the listener stays registered for good, unlike the
     * Tasks library, which drops an activity-scoped listener when that activity stops.
     */
    @Override
    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<TResult> l) {
        return addOnSuccessListener(direct(), l);
    }

    @Override
    public Task<TResult> addOnSuccessListener(Executor executor, final OnSuccessListener<TResult> l) {
        return whenDone(executor, new Runnable() {
            @Override
            public void run() {
                if (isSuccessful()) l.onSuccess(result);
            }
        });
    }

    @Override
    public Task<TResult> addOnFailureListener(OnFailureListener l) {
        return addOnFailureListener(direct(), l);
    }

    /**
     * As with the success listener, the activity is ignored here, while the Tasks library removes
     * such a listener once the activity stops.
     */
    @Override
    public Task<TResult> addOnFailureListener(Activity activity, OnFailureListener l) {
        return addOnFailureListener(direct(), l);
    }

    @Override
    public Task<TResult> addOnFailureListener(Executor executor, final OnFailureListener l) {
        return whenDone(executor, new Runnable() {
            @Override
            public void run() {
                if (!isCanceled() && getException() != null) l.onFailure(getException());
            }
        });
    }

    @Override
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> l) {
        return addOnCompleteListener(direct(), l);
    }

    /**
     * The activity is ignored here too; the Tasks library unregisters this listener when the
     * activity stops.
     */
    @Override
    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> l) {
        return addOnCompleteListener(direct(), l);
    }

    @Override
    public Task<TResult> addOnCompleteListener(Executor executor, final OnCompleteListener<TResult> l) {
        return whenDone(executor, new Runnable() {
            @Override
            public void run() {
                l.onComplete(TaskImpl.this);
            }
        });
    }

    @Override
    public Task<TResult> addOnCanceledListener(OnCanceledListener l) {
        return addOnCanceledListener(direct(), l);
    }

    /**
     * The activity is ignored here too; the Tasks library unregisters this listener when the
     * activity stops.
     */
    @Override
    public Task<TResult> addOnCanceledListener(Activity activity, OnCanceledListener l) {
        return addOnCanceledListener(direct(), l);
    }

    @Override
    public Task<TResult> addOnCanceledListener(Executor executor, final OnCanceledListener l) {
        return whenDone(executor, new Runnable() {
            @Override
            public void run() {
                if (isCanceled()) l.onCanceled();
            }
        });
    }

    @Override
    public <R> Task<R> continueWith(Continuation<TResult, R> c) {
        return continueWith(direct(), c);
    }

    @Override
    public <R> Task<R> continueWith(Executor executor, final Continuation<TResult, R> c) {
        final TaskImpl<R> next = new TaskImpl<>();
        whenDone(executor, new Runnable() {
            @Override
            public void run() {
                try {
                    next.setResult(c.apply(TaskImpl.this));
                } catch (Exception e) {
                    next.setException(e);
                }
            }
        });
        return next;
    }

    @Override
    public <R> Task<R> continueWithTask(Continuation<TResult, Task<R>> c) {
        return continueWithTask(direct(), c);
    }

    @Override
    public <R> Task<R> continueWithTask(final Executor executor, final Continuation<TResult, Task<R>> c) {
        final TaskImpl<R> next = new TaskImpl<>();
        whenDone(executor, new Runnable() {
            @Override
            public void run() {
                try {
                    Task<R> inner = c.apply(TaskImpl.this);
                    if (inner == null) {
                        next.setException(new NullPointerException("Continuation returned null"));
                    } else {
                        next.follow(inner);
                    }
                } catch (Exception e) {
                    next.setException(e);
                }
            }
        });
        return next;
    }

    @Override
    public <R> Task<R> onSuccessTask(SuccessContinuation<TResult, R> c) {
        return onSuccessTask(direct(), c);
    }

    @Override
    public <R> Task<R> onSuccessTask(Executor executor, final SuccessContinuation<TResult, R> c) {
        final TaskImpl<R> next = new TaskImpl<>();
        whenDone(executor, new Runnable() {
            @Override
            public void run() {
                if (isCanceled()) {
                    next.cancel();
                } else if (getException() != null) {
                    next.setException(getException());
                } else {
                    try {
                        Task<R> inner = c.then(result);
                        if (inner == null) next.setException(new NullPointerException("SuccessContinuation returned null"));
                        else next.follow(inner);
                    } catch (Exception e) {
                        next.setException(e);
                    }
                }
            }
        });
        return next;
    }

    /** Completes this task the way the other one completes. */
    void follow(final Task<TResult> other) {
        other.addOnCompleteListener(direct(), new OnCompleteListener<TResult>() {
            @Override
            public void onComplete(Task<TResult> t) {
                if (t.isCanceled()) cancel();
                else if (t.getException() != null) setException(t.getException());
                else setResult(t.getResult());
            }
        });
    }
}
