/*
 * Describes an asynchronous result that subclasses fill in. Subclasses answer the state queries,
 * hand out the result or exception, and register success and failure listeners, while the
 * completion, cancel and continuation hooks start as throwing defaults. The base class holds no
 * fields, so all state lives in the subclass. Every registration has a plain, an Activity and an
 * Executor form and returns a Task, so calls can chain. Code written against Task compiles against
 * all methods, so an unoverridden hook fails only at run time.
 */
package app.tasks;

import android.app.Activity;

import java.util.concurrent.Executor;

/**
 * The listener registration methods are abstract. Subclasses must implement them.
 */
public abstract class Task<TResult> {
    /**
     * The base class keeps no completion state, so these queries and both getResult forms answer
     * from the subclass alone.
     */
    public abstract boolean isComplete();

    public abstract TResult getResult();

    /**
     * Throws the given exception type if the task failed with that type.
     */
    public abstract <E extends Throwable> TResult getResult(Class<E> exec) throws E;

    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    /**
     * Returns Exception, not Throwable, matching what OnFailureListener.onFailure receives.
     */
    public abstract Exception getException();

    /**
     * The listener's type parameter must equal the task's TResult exactly, so a listener declared
     * for a supertype does not fit.
     */
    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> onSuccessListener);

    /**
     * Each overload takes the same listener plus an Activity or an Executor; what is done with
     * that extra argument is left to subclasses.
     */
    public abstract Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<TResult> onSuccessListener);

    public abstract Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<TResult> onSuccessListener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener onFailureListener);

    public abstract Task<TResult> addOnFailureListener(Activity activity, OnFailureListener onFailureListener);

    public abstract Task<TResult> addOnFailureListener(Executor executor, OnFailureListener onFailureListener);

    /**
     * The base class always throws from these methods. Subclasses must override them to support
     * completion, cancel and continuation callbacks.
     */
    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> onCompleteListener) {
        // The exception is unchecked, so callers are not forced to catch it and the compiler does
        // not flag the misuse.
        throw new UnsupportedOperationException("addOnCompleteListener is not implemented");
    }

    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> onCompleteListener) {
        throw new UnsupportedOperationException("addOnCompleteListener is not implemented");
    }

    public Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> onCompleteListener) {
        throw new UnsupportedOperationException("addOnCompleteListener is not implemented");
    }

    public Task<TResult> addOnCanceledListener(OnCanceledListener onCanceledListener) {
        throw new UnsupportedOperationException("addOnCanceledListener is not implemented.");
    }

    public Task<TResult> addOnCanceledListener(Activity activity, OnCanceledListener onCanceledListener) {
        throw new UnsupportedOperationException("addOnCanceledListener is not implemented.");
    }

    public Task<TResult> addOnCanceledListener(Executor executor, OnCanceledListener onCanceledListener) {
        throw new UnsupportedOperationException("addOnCanceledListener is not implemented.");
    }

    /**
     * The base class always throws here. Chaining works only on subclasses that override it.
     */
    public <TContinuationResult> Task<TContinuationResult> continueWith(Executor executor, Continuation<TResult, TContinuationResult> continuation) {
        throw new UnsupportedOperationException("continueWith is not implemented");
    }

    /**
     * Each executor-less form throws on its own rather than delegating, so a subclass must
     * override both forms of a pair.
     */
    public <TContinuationResult> Task<TContinuationResult> continueWith(Continuation<TResult, TContinuationResult> continuation) {
        throw new UnsupportedOperationException("continueWith is not implemented");
    }

    /**
     * The continuation here returns a Task, so its result type is Task<TContinuationResult>.
     */
    public <TContinuationResult> Task<TContinuationResult> continueWithTask(Executor executor, Continuation<TResult, Task<TContinuationResult>> continuation) {
        throw new UnsupportedOperationException("continueWithTask is not implemented");
    }

    public <TContinuationResult> Task<TContinuationResult> continueWithTask(Continuation<TResult, Task<TContinuationResult>> continuation) {
        throw new UnsupportedOperationException("continueWithTask is not implemented");
    }

    /**
     * The base class always throws here, just as for the continuation methods above.
     */
    public <TContinuationResult> Task<TContinuationResult> onSuccessTask(Executor executor, SuccessContinuation<TResult, TContinuationResult> successContinuation) {
        throw new UnsupportedOperationException("onSuccessTask is not implemented");
    }

    public <TContinuationResult> Task<TContinuationResult> onSuccessTask(SuccessContinuation<TResult, TContinuationResult> successContinuation) {
        throw new UnsupportedOperationException("onSuccessTask is not implemented");
    }
}
