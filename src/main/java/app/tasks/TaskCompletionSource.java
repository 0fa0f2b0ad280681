/*
 * Lets a producer finish its task with a result or an exception, while consumers get the read-side
 * Task view through getTask.
 */
package app.tasks;

import impl.TaskImpl;

public class TaskCompletionSource<TResult> {
    public final TaskImpl<TResult> task = new TaskImpl<>();

    public TaskCompletionSource() {
    }

    /**
     * Hands the token a runnable that cancels the backing task; the token decides when to run it.
     */
    public TaskCompletionSource(CancellationToken token) {
        token.register(new Runnable() {
            @Override
            public void run() {
                TaskCompletionSource.this.task.cancel();
            }
        });
    }

    public void setResult(TResult result) {
        this.task.setResult(result);
    }

    public void setException(Exception exception) {
        this.task.setException(exception);
    }

    public Task<TResult> getTask() {
        return this.task;
    }
}
