package app.tasks;

import android.app.Activity;

import java.util.concurrent.Executor;

/**
 * The listener registration methods are abstract. Subclasses must implement them.
 */
public abstract class Task2<TResult> {
    public abstract boolean isComplete();

    public abstract TResult getResult();

    /**
     * Throws the given exception type if the task failed with that type.
     */
    public abstract <E extends Throwable> TResult getResult(Class<E> exec) throws E;

    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    public abstract Exception getException();

    public abstract Task2<TResult> addOnSuccessListener(OnSuccessListener2<TResult> onSuccessListener);

    public abstract Task2<TResult> addOnSuccessListener(Activity activity, OnSuccessListener2<TResult> onSuccessListener);

    public abstract Task2<TResult> addOnSuccessListener(Executor executor, OnSuccessListener2<TResult> onSuccessListener);

    public abstract Task2<TResult> addOnFailureListener(OnFailureListener2 onFailureListener);

    public abstract Task2<TResult> addOnFailureListener(Activity activity, OnFailureListener2 onFailureListener);

    public abstract Task2<TResult> addOnFailureListener(Executor executor, OnFailureListener2 onFailureListener);

    /**
     * The base class always throws from these methods. Subclasses must override them to support
     * completion, cancel and continuation callbacks.
     */
    public Task2<TResult> addOnCompleteListener(OnCompleteListener<TResult> onCompleteListener) {
        throw new UnsupportedOperationException("addOnCompleteListener is not implemented");
    }

    public Task2<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> onCompleteListener) {
        throw new UnsupportedOperationException("addOnCompleteListener is not implemented");
    }

    public Task2<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> onCompleteListener) {
        throw new UnsupportedOperationException("addOnCompleteListener is not implemented");
    }

    public Task2<TResult> addOnCanceledListener(OnCanceledListener onCanceledListener) {
        throw new UnsupportedOperationException("addOnCanceledListener is not implemented.");
    }

    public Task2<TResult> addOnCanceledListener(Activity activity, OnCanceledListener onCanceledListener) {
        throw new UnsupportedOperationException("addOnCanceledListener is not implemented.");
    }

    public Task2<TResult> addOnCanceledListener(Executor executor, OnCanceledListener onCanceledListener) {
        throw new UnsupportedOperationException("addOnCanceledListener is not implemented.");
    }

    /**
     * The base class always throws here. Chaining works only on subclasses that override it.
     */
    public <TContinuationResult> Task2<TContinuationResult> continueWith(Executor executor, Continuation<TResult, TContinuationResult> continuation) {
        throw new UnsupportedOperationException("continueWith is not implemented");
    }

    public <TContinuationResult> Task2<TContinuationResult> continueWith(Continuation<TResult, TContinuationResult> continuation) {
        throw new UnsupportedOperationException("continueWith is not implemented");
    }

    public <TContinuationResult> Task2<TContinuationResult> continueWithTask(Executor executor, Continuation<TResult, Task2<TContinuationResult>> continuation) {
        throw new UnsupportedOperationException("continueWithTask is not implemented");
    }

    public <TContinuationResult> Task2<TContinuationResult> continueWithTask(Continuation<TResult, Task2<TContinuationResult>> continuation) {
        throw new UnsupportedOperationException("continueWithTask is not implemented");
    }

    /**
     * The base class always throws here, just as for the continuation methods above.
     */
    public <TContinuationResult> Task2<TContinuationResult> onSuccessTask(Executor executor, SuccessContinuation<TResult, TContinuationResult> successContinuation) {
        throw new UnsupportedOperationException("onSuccessTask is not implemented");
    }

    public <TContinuationResult> Task2<TContinuationResult> onSuccessTask(SuccessContinuation<TResult, TContinuationResult> successContinuation) {
        throw new UnsupportedOperationException("onSuccessTask is not implemented");
    }
}
